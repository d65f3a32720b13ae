/*
 * Shows a three-column grid of images from a database query on the title passed in, with a
 * full-screen preview on tap and a collect toggle on each item. startJump supplies title and type;
 * type picks which slice of the query result is shown, and each toggle re-runs the query and
 * replaces the list. Preview needs the manage-external-storage permission; without it a dialog
 * explains why and can open the system permission screen.
 */
package com.garreza.pchart.artifact.ui.second;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.adapter.ImageAdapter;
import com.garreza.pchart.artifact.model.DataModel;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.garreza.pchart.artifact.util.SQLdm;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import parkour.kupao.wallpapers.R;

@SuppressLint("NonConstantResourceId")
public class SearchActivity extends AdActivity {
    @BindView(R.id.rv1)
    RecyclerView rv1;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * Starts empty, so a type other than 0 or 1 leaves the grid on the empty view.
     */
    private List<DataModel> data = new ArrayList<>();


    private String title;

    private ImageAdapter adapter1;

    private int type;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    /**
     * Only title and type are passed; title serves as both the query key and the bar heading.
     */
    public static void startJump(Context context, String title, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        rv1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv1.addItemDecoration(
                new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mActivity, 10),
                        QMUIDisplayHelper.dp2px(mActivity, 10)));


        title = getIntent().getStringExtra("title");
        // -1 when the extra is missing, which matches neither case in loadData.
        type = getIntent().getIntExtra("type", -1);

        topBar.setTitle(title + "搜索结果");

        adapter1 = new ImageAdapter();


        rv1.setAdapter(adapter1);

        adapter1.setOnItemClickListener((adapter, view, position) -> {

            // The preview, which here also shows the download button, opens only when the
            // permission is already granted.
            if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {

                ImagePreview instance = ImagePreview.getInstance();
                instance.setContext(mActivity);
                instance.setImage(adapter1.getItem(position).getPath());
                instance.setShowCloseButton(true);
                instance.setShowDownButton(true);
                instance.start();

            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
                builder.setTitle("使用该功能需要以下权限：");
                builder.setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容");
                builder.addAction("否", (dialog, index) -> dialog.dismiss());
                // Only opens the system settings page; the preview does not start afterwards, so
                // the user must tap the item again.
                builder.addAction("是", (dialog, index) -> {
                    XXPermissions.startPermissionActivity(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    dialog.dismiss();
                });
                builder.show();
            }


        });


        adapter1.addChildClickViewIds(R.id.collect);

        // Flips the stored collect flag: state 1 becomes 0, any other value becomes 1.
        adapter1.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter1.getItem(position).getState() == 1) {
                //取消
                SQLdm.updateCollectById(adapter1.getItem(position).getId(), 0);
            } else {
                //收藏
                SQLdm.updateCollectById(adapter1.getItem(position).getId(), 1);
            }

            // Reloads from the database so the item shows its new state.
            loadData();
        });

        adapter1.setEmptyView(R.layout.empty_view);

        loadData();
    }

    /**
     * subList needs the query to return at least 120 rows for type 0 or 180 for type 1, otherwise
     * it throws IndexOutOfBoundsException; for example, type 1 with 200 rows shows rows 120 to
     * 179.
     */
    private void loadData() {
        topBar.post(() -> {
            switch (type) {
                case 0:
                    data = SQLdm.queryDataType(title).subList(60, 120);
                    break;
                case 1:
                    data = SQLdm.queryDataType(title).subList(120, 180);
                    break;
            }
            // The adapter gets the new list half a second later.
            topBar.postDelayed(() -> adapter1.setNewInstance(data), 500);
        });
    }

}
