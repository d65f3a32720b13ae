/*
 * Shows a three-column grid of wallpaper records read through SQLdm, with the category chosen by
 * the "type" extra that startJump sets. Tapping an image opens a full-screen preview with close
 * and download buttons if storage permission is granted; otherwise a dialog offers to open the
 * permission screen. Tapping the collect view flips the record's collect state in the database and
 * reloads the list. loadData runs after layout and swaps in the new list after 500 ms.
 */
package com.garreza.pchart.artifact.ui.second;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class ImageActivity extends AdActivity {

    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ImageAdapter adapter1;
    private int type;
    private List<DataModel> data = new ArrayList<>();

    /**
     * Type values 1 to 6 each pick a category in loadData; any other value leaves the grid empty
     * and the title unset.
     */
    public static void startJump(Context context, int type) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image;
    }

    @Override
    protected void init() {

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        rv1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mActivity, 11), QMUIDisplayHelper.dp2px(mActivity, 10)));
        type = getIntent().getIntExtra("type", 0);
        adapter1 = new ImageAdapter();
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            String path = adapter1.getItem(position).getPath();
            // The preview opens only when the permission is already granted; the dialog's "yes"
            // action opens the permission page without retrying the preview, so the image must be
            // tapped again.
            if (XXPermissions.isGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ImagePreview preview = ImagePreview.getInstance();
                preview.setContext(mActivity);
                preview.setImage(path);
                preview.setShowCloseButton(true);
                preview.setShowDownButton(true);
                preview.start();
            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
                builder.setTitle("使用该功能需要以下权限：");
                builder.setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容");
                builder.addAction("否", (dialog, index) -> dialog.dismiss());
                builder.addAction("是", (dialog, index) -> {
                    XXPermissions.startPermissionActivity(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                    dialog.dismiss();
                });
                builder.show();
            }
        });

        // Registering this id is what routes clicks on R.id.collect to the child click listener
        // below.
        adapter1.addChildClickViewIds(R.id.collect);
        adapter1.setOnItemChildClickListener((adapter, view, position) -> {
            // State 1 becomes 0 and any other value becomes 1, so repeated taps switch a record
            // between 0 and 1.
            if (adapter1.getItem(position).getState() == 1){
                SQLdm.updateCollectById(adapter1.getItem(position).getId(),0);
            }else {
                SQLdm.updateCollectById(adapter1.getItem(position).getId(),1);
            }
            // Re-querying the database makes the changed state show; the list is replaced rather
            // than edited in place.
            loadData();
        });

        loadData();

        showSecondPageAd_TwoBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }

    private void loadData() {
        rv1.post(() -> {
            switch (type) {
                case 1:
                    topBar.setTitle("更多");
                    // subList(100, 190) keeps 90 records, indexes 100 to 189 of the query result.
                    data = SQLdm.queryDataType("美女").subList(100, 190);
                    break;
                case 2:
                    topBar.setTitle("更多");
                    data = SQLdm.queryDataType("风景").subList(100, 190);
                    break;
                case 3:
                    topBar.setTitle("明星");
                    data = SQLdm.queryDataJingType("明星").subList(100, 160);
                    break;
                case 4:
                    topBar.setTitle("球星");
                    data = SQLdm.queryDataJing("体育").subList(40, 100);
                    break;
                case 5:
                    topBar.setTitle("搞笑");
                    // Here the whole query result is shown, with no range cut.
                    data = SQLdm.queryDataJing("搞笑");
                    break;
                case 6:
                    topBar.setTitle("机甲");
                    data = SQLdm.queryDataJing("机甲").subList(20, 80);
                    break;
            }
            rv1.postDelayed(() -> {
                adapter1.setNewInstance(data);
            }, 500);
        });
    }
}
