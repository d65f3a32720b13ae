/*
 * Collects the options for one media picker launch through chained setters that return this, and
 * carries them to the picker as a Parcelable. Only the settable scalar options cross the parcel,
 * written and read in one shared order. The final display options need no parcelling because a
 * rebuilt copy gets the same field initializers, while a copy made from a parcel starts with both
 * lists empty.
 */
package com.welrira.media.pickerplug.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrira.media.pickerplug.R;

import java.util.ArrayList;

/**
 * Options of one picker launch, built fluently by the callers. The preselection and the mime types
 * travel as their own intent extras (see MediaPickerContract), so the parcel leaves them out.
 */
public class MediaPickerParameter implements Parcelable {

    /**
     * Preselected media: filled only through pickerData, which copies, and returned live by
     * getPickerData.
     */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();
    /**
     * No setter here; callers add to the list getMimeTyp returns, which is this field itself.
     */
    private final ArrayList<String> mimeTyp = new ArrayList<>();
    /**
     * 4097 unless requestCode is called.
     */
    private int requestCode = 4097;
    // 1 image, 2 video, 3 audio
    private int type = 1;
    /**
     * This class's own setter only switches it to "Dark", but the parcel carries any string.
     */
    private String statusTheme = "Light";
    // -1 keeps the page's own background
    private int pageColor = -1;
    /**
     * From here down the options are final with no setter, so every instance reports these initial
     * values, a parcelled copy included.
     */
    private final int pageRes = 0;
    /**
     * Bounds on how many items may be picked; both 1 by default, a single pick.
     */
    private int min = 1;
    private int max = 1;
    /**
     * Grid column count; it and sureText have plain void setters rather than chained ones.
     */
    private int spanCount = 4;
    private final int minSize = 0;
    // -1: no upper limit
    private final int maxSize = -1;
    private final String folder = "";
    private final String backText = "";
    private final int backIcon = R.mipmap.media_picker_back;
    private final int backTextColorRes = R.color.media_picker_topbar_text_btn_color;
    private final String title = "";
    private final int titleColorRes = R.color.topBarTitle;
    private final int sureIcon = 0;
    private String sureText = "";
    private final int sureTextColorRes = R.color.media_picker_topbar_text_btn_color;
    private final int topBarRes = 0;
    private final int topBarColorRes = R.color.topBar;
    private final int tipColor = 0xFF999999;
    private final int progressColorRes = R.color.colorAccent;
    private final int permissionBtnColorRes = R.color.colorAccent;
    private final int permissionBtnBorderColorRes = R.color.colorAccent;
    private final boolean needPreview = true;
    private final boolean showNum = true;
    private final int numBorderColorRes = android.R.color.white;
    private final int audioIconColorRes = R.color.colorPrimary;
    private final boolean isLight = false;

    public MediaPickerParameter() {
    }

    /**
     * Reads in exactly writeToParcel's order (requestCode, type, statusTheme, pageColor, min, max,
     * spanCount, sureText); a new field must go at the same place in both.
     */
    protected MediaPickerParameter(Parcel in) {
        requestCode = in.readInt();
        type = in.readInt();
        statusTheme = in.readString();
        pageColor = in.readInt();
        min = in.readInt();
        max = in.readInt();
        spanCount = in.readInt();
        sureText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(type);
        dest.writeString(statusTheme);
        dest.writeInt(pageColor);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(spanCount);
        dest.writeString(sureText);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this public static CREATOR field up by name to rebuild the object from a
     * parcel; newArray serves typed array unparcelling.
     */
    public static final Creator<MediaPickerParameter> CREATOR = new Creator<MediaPickerParameter>() {
        @Override
        public MediaPickerParameter createFromParcel(Parcel in) {
            return new MediaPickerParameter(in);
        }

        @Override
        public MediaPickerParameter[] newArray(int size) {
            return new MediaPickerParameter[size];
        }
    };

    public MediaPickerParameter image() {
        type = 1;
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaPickerParameter statusThemeDark() {
        statusTheme = "Dark";
        return this;
    }

    public MediaPickerParameter pageColor(int pageColor) {
        this.pageColor = pageColor;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    /** Copies the list, so the picker's own changes don't reach the caller's list. */
    public MediaPickerParameter pickerData(ArrayList<MediaModel> pickerData) {
        // Clearing first makes a second call replace the preselection rather than add to it.
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    public ArrayList<MediaModel> getPickerData() {
        // The live list, so a caller's changes to it change this parameter.
        return pickerData;
    }

    public ArrayList<String> getMimeTyp() {
        return mimeTyp;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    public String getStatusTheme() {
        return statusTheme;
    }

    public int getPageColor() {
        return pageColor;
    }

    public int getPageRes() {
        return pageRes;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public String getFolder() {
        return folder;
    }

    public String getBackText() {
        return backText;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getBackTextColorRes() {
        return backTextColorRes;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColorRes() {
        return titleColorRes;
    }

    public int getSureIcon() {
        return sureIcon;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public int getSureTextColorRes() {
        return sureTextColorRes;
    }

    public int getTopBarRes() {
        return topBarRes;
    }

    public int getTopBarColorRes() {
        return topBarColorRes;
    }

    public int getTipColor() {
        return tipColor;
    }

    public int getProgressColorRes() {
        return progressColorRes;
    }

    public int getPermissionBtnColorRes() {
        return permissionBtnColorRes;
    }

    public int getPermissionBtnBorderColorRes() {
        return permissionBtnBorderColorRes;
    }

    public boolean getNeedPreview() {
        return needPreview;
    }

    public boolean getShowNum() {
        return showNum;
    }

    public int getNumBorderColorRes() {
        return numBorderColorRes;
    }

    public int getAudioIconColorRes() {
        return audioIconColorRes;
    }

    public boolean isLight() {
        return isLight;
    }
}
