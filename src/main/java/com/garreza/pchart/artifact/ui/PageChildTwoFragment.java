/*
 * Lists the images SQLdm returns as collected in a three-column grid, with an empty-state layout
 * when there are none. Tapping an image stores its path and, if write-storage permission is held,
 * starts a video ad. fragmentAdClose then opens that path in ImagePreview. Tapping an item's
 * collect icon flips its collect state in SQLdm and reloads the list, and onResume reloads it too.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ImageAdapter;
import com.garreza.pchart.artifact.model.DataModel;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.garreza.pchart.artifact.util.SQLdm;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import parkour.kupao.wallpapers.R;

public class PageChildTwoFragment extends AdFragment {
    @BindView(R.id.rv)
    RecyclerView rv;

    private ImageAdapter adapter1;

    /**
     * Path of the image picked before the ad; null when none is pending.
     */
    private String selectedPath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_child_two;
    }

    @Override
    protected void init() {
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 8), QMUIDisplayHelper.dp2px(getContext(), 8)));
        adapter1 = new ImageAdapter();
        rv.setAdapter(adapter1);
        adapter1.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            selectedPath = adapter1.getItem(position).getPath();
            // Without the permission no ad is shown. The dialog only opens the permission page, so
            // the user must tap the image again once access is granted.
            if (XXPermissions.isGranted(mActivity, Permission.WRITE_EXTERNAL_STORAGE)) {
                showVideoAd();
            } else {
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction("是", (dialog, index) -> {
                            XXPermissions.startPermissionActivity(mContext, Permission.WRITE_EXTERNAL_STORAGE);
                            dialog.dismiss();
                        })
                        .show();
            }
        });
        // Registering the collect view id is what lets the child-click listener below receive that
        // view's taps.
        adapter1.addChildClickViewIds(R.id.collect);
        adapter1.setOnItemChildClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            // State 1 becomes 0 and any other value becomes 1, e.g. 0 → 1 and 2 → 1.
            if (adapter1.getItem(position).getState() == 1)
                SQLdm.updateCollectById(adapter1.getItem(position).getId(), 0);
            else
                SQLdm.updateCollectById(adapter1.getItem(position).getId(), 1);
            // The grid is rebuilt from a fresh database query rather than patched in place.
            loadData();
        });
        adapter1.setEmptyView(R.layout.empty_view);

        loadData();
    }

    @Override
    protected void fragmentAdClose() {
        rv.post(() -> {
            // Skips the preview when the ad closed with no pick. Clearing the path stops a later
            // close from reopening the same image.
            if (selectedPath != null) {
                ImagePreview imagePreview = ImagePreview.getInstance();
                imagePreview.setContext(requireContext());
                imagePreview.setImage(selectedPath);
                imagePreview.setShowCloseButton(true);
                imagePreview.setShowDownButton(true);
                imagePreview.start();
            }
            selectedPath = null;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so collect changes made while it was paused
        // show on return.
        loadData();
    }

    private void loadData() {
        rv.post(() -> {
            List<DataModel> dataModels = SQLdm.queryDataCollect();
            // The query result is applied 500 ms later via postDelayed. A tap inside that gap
            // still sees the previous items.
            rv.postDelayed(() -> adapter1.setNewInstance(dataModels), 500);
        });
    }
}
