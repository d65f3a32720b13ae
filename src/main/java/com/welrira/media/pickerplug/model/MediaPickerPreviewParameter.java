/*
 * Carries a preview screen's status bar theme and file path as a Parcelable, set by chained
 * setters. The title is always empty and not parcelled, since a rebuilt copy gets the same
 * initializer.
 */
package com.welrira.media.pickerplug.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the preview screens show: the file, its title and the status bar style. */
public class MediaPickerPreviewParameter implements Parcelable {

    private String statusTheme = "Light";
    private String path = "";
    private final String title = "";

    public MediaPickerPreviewParameter() {
    }

    /**
     * Reads in the order writeToParcel writes: statusTheme, then path.
     */
    protected MediaPickerPreviewParameter(Parcel in) {
        statusTheme = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusTheme);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR by name to rebuild the parameter when unparcelling.
     */
    public static final Creator<MediaPickerPreviewParameter> CREATOR = new Creator<MediaPickerPreviewParameter>() {
        @Override
        public MediaPickerPreviewParameter createFromParcel(Parcel in) {
            return new MediaPickerPreviewParameter(in);
        }

        @Override
        public MediaPickerPreviewParameter[] newArray(int size) {
            return new MediaPickerPreviewParameter[size];
        }
    };

    /**
     * Any string is accepted and carried through the parcel as is.
     */
    public MediaPickerPreviewParameter statusTheme(String statusTheme) {
        this.statusTheme = statusTheme;
        return this;
    }

    public MediaPickerPreviewParameter path(String path) {
        this.path = path;
        return this;
    }

    public String getStatusTheme() {
        return statusTheme;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
