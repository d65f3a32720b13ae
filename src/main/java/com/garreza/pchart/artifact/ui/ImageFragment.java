/*
 * Shows two horizontal strips of images read from the local database, one filled from rows of type
 * "美女" and one from "风景", plus a search box and two "more" buttons. Taps never act directly. An
 * image tap stores its path in imagePath, a button tap stores its view id in clickPos, and then
 * showVideoAd is called. The fragmentAdClose hook later reads that pending state on the main
 * thread, opens a preview or starts another screen, and resets both fields. loadData refreshes
 * both strips on init, on every resume and after each favourite toggle.
 */
package com.garreza.pchart.artifact.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ImageHorAdapter;
import com.garreza.pchart.artifact.ui.second.ImageActivity;
import com.garreza.pchart.artifact.ui.second.SearchActivity;
import com.garreza.pchart.artifact.util.SQLdm;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import parkour.kupao.wallpapers.R;

/**
 * 图片列表页
 */
public class ImageFragment extends AdFragment {

    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * adapter1 backs rv1 and adapter2 backs rv; loadData replaces the contents of both together.
     */
    private ImageHorAdapter adapter1, adapter2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void init() {
        // flFeed holds the feed ad and is also the view whose post queue every deferred block in
        // this class goes through.
        showFeedAd(flFeed);
        rv1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        adapter1 = new ImageHorAdapter();
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            // The first strip previews the item's getPath value, while the second strip previews
            // getContent; both end up in the same imagePath field.
            imagePath = adapter1.getItem(position).getPath();
            // With the storage permission granted, the tap goes straight to the ad; otherwise a
            // dialog explains the permission, and this tap does not show the ad.
            if (XXPermissions.isGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showVideoAd();
            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
                builder.setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> dialog.dismiss())
                        .addAction("是", (dialog, index) -> {
                            // This only opens the permission settings screen. imagePath stays set
                            // until fragmentAdClose or a button tap clears it.
                            XXPermissions.startPermissionActivity(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                            dialog.dismiss();
                        })
                        .show();
            }
        });
        adapter1.addChildClickViewIds(R.id.collect);
        adapter1.setOnItemChildClickListener((adapter, view, position) -> {
            // Toggles the favourite flag: a stored state of 1 is written back as 0, and any other
            // value, such as 0, becomes 1. Both strips are then reloaded so the icon matches the
            // stored value.
            if (adapter1.getItem(position).getState() == 1) {
                SQLdm.updateCollectById(adapter1.getItem(position).getId(), 0);
            } else {
                SQLdm.updateCollectById(adapter1.getItem(position).getId(), 1);
            }
            loadData();
        });

        // The second strip is wired the same way as the first, except that it previews getContent
        // instead of getPath.
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        adapter2 = new ImageHorAdapter();
        rv.setAdapter(adapter2);
        adapter2.setOnItemClickListener((adapter, view, position) -> {
            imagePath = adapter2.getItem(position).getContent();
            if (XXPermissions.isGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showVideoAd();
            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> dialog.dismiss())
                        .addAction("是", (dialog, index) -> {
                            XXPermissions.startPermissionActivity(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                            dialog.dismiss();
                        });
                builder.show();
            }
        });
        adapter2.addChildClickViewIds(R.id.collect);
        adapter2.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter2.getItem(position).getState() == 1) {
                SQLdm.updateCollectById(adapter2.getItem(position).getId(), 0);
            } else {
                SQLdm.updateCollectById(adapter2.getItem(position).getId(), 1);
            }
            loadData();
        });
        // Initial fill; onResume reloads again each time the fragment returns to the foreground.
        loadData();
    }

    @OnClick({R.id.qib_search, R.id.qib_more, R.id.qib_more2})
    public void onClick(View view) {
        // Records which button was tapped. The navigation runs in fragmentAdClose, and only while
        // imagePath is null, so an image tap left behind a declined permission is dropped here.
        imagePath = null;
        // Always one of qib_search, qib_more or qib_more2, the only ids this handler is bound to.
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Pending image to preview once the ad closes; null means none. It takes priority over
     * clickPos.
     */
    private String imagePath;
    /**
     * Pending button id for the ad close; -1 means none.
     */
    private int clickPos = -1;

    @Override
    protected void fragmentAdClose() {
        // Posting to flFeed runs the block on the main thread, after the current callback has
        // returned.
        flFeed.post(() -> {
            // A pending image wins. If both an image path and a button id were set, only the
            // preview opens, and the button id is still cleared below.
            if (imagePath != null) {
                ImagePreview instance = ImagePreview.getInstance();
                instance.setContext(requireContext());
                instance.setImage(imagePath);
                instance.setShowCloseButton(true);
                instance.setShowDownButton(true);
                instance.start();
            } else {
                if (clickPos != -1) {
                    switch (clickPos) {
                        // Both "more" buttons open ImageActivity and differ only in the number
                        // passed: 1 for qib_more and 2 for qib_more2.
                        case R.id.qib_more:
                            ImageActivity.startJump(mContext, 1);
                            break;
                        case R.id.qib_more2:
                            ImageActivity.startJump(mContext, 2);
                            break;
                        case R.id.qib_search:
                            String searchStr = search.getText().toString();
                            // TextUtils.isEmpty refuses only an empty string, so text made only of
                            // spaces still starts a search.
                            if (TextUtils.isEmpty(searchStr)) {
                                showToast("未输入关键词");
                            } else
                                SearchActivity.startJump(mContext, searchStr, 1);
                            // Runs in both branches, so the keyboard closes even when the toast is
                            // shown.
                            QMUIKeyboardHelper.hideKeyboard(search);
                            break;
                    }
                }
            }
            // Both fields are reset on every close, so each ad close performs at most one pending
            // action.
            imagePath = null;
            clickPos = -1;
        });
    }

    private void loadData() {
        flFeed.post(() -> {
            // Both queries run inside the posted block on the main thread; only the adapter update
            // is delayed.
            List modelList = SQLdm.queryDataType("美女");
            List sceneryList = SQLdm.queryDataType("风景");
            flFeed.postDelayed(() -> {
                // Shows rows 30 to 59 of each type, 30 items per strip. subList throws if a type
                // returns fewer than 60 rows.
                adapter1.setNewInstance(modelList.subList(30, 60));
                adapter2.setNewInstance(sceneryList.subList(30, 60));
            }, 500);
        });
    }
}
