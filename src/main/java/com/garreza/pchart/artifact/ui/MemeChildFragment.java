/*
 * Shows one grid page of meme images inside MemeFragment's pager. The type argument chooses which
 * 129-row slice of the full database query the page shows. Tapping an image stores its img value
 * and hands it to the TabClickListener supplied at creation. The hand-off happens at once when the
 * storage-management permission is held, or otherwise from the callback of a permission request
 * after the user agrees in a dialog.
 */
package com.garreza.pchart.artifact.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.TypesAdapter;
import com.garreza.pchart.artifact.model.DataModel;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.garreza.pchart.artifact.util.MyPermissionsUtils;
import com.garreza.pchart.artifact.util.SQLdm;
import com.garreza.pchart.artifact.util.TabClickListener;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import parkour.kupao.wallpapers.R;

/**
 * 表情各类详细
 */
public class MemeChildFragment extends AdFragment {

    private TabClickListener tabClickListener;
    @BindView(R.id.list1)
    RecyclerView list1;
    /**
     * Read from the arguments in init; only values 1 to 5 select data.
     */
    private int type;
    private TypesAdapter typesAdapter;
    /**
     * Last tapped image, kept in a field so the permission callback can still read it later.
     */
    private String imagePath;

    /**
     * The listener is set directly on this instance, not through the Bundle, so it lives only on
     * this object; both click paths check it for null before use.
     */
    public static MemeChildFragment getInstance(int type, String title, TabClickListener tabClickListener) {
        MemeChildFragment memeChildFragment = new MemeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("fileName", title);
        memeChildFragment.setArguments(bundle);
        memeChildFragment.setOrderClickListener(tabClickListener);
        return memeChildFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void init() {
        type = getArguments().getInt("type");
        getArguments().getString("fileName");
        typesAdapter = new TypesAdapter();
        // Three columns with 10 dp gaps both ways; the decoration's span count must match the
        // layout manager's 3.
        list1.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        list1.setAdapter(typesAdapter);

        typesAdapter.setOnItemClickListener((adapter, view, position) -> {
            imagePath = typesAdapter.getItem(position).getImg();
            if (XXPermissions.isGranted(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (tabClickListener != null) tabClickListener.click(imagePath);
            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                builder.setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存表情包场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> dialog.dismiss())
                        .addAction("是", (dialog, index) -> {
                            // The callback passed here forwards the stored imagePath to the
                            // listener, the same hand-off as the granted branch.
                            MyPermissionsUtils.requestPermissionsTurn(getActivity(), () -> {
                                if (tabClickListener != null) tabClickListener.click(imagePath);
                            }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                            dialog.dismiss();
                        })
                        .show();
            }
        });
        loadData();
    }

    /**
     * Starts empty, so a type outside 1 to 5 leaves the adapter showing an empty list.
     */
    private List<DataModel> models = new ArrayList<>();

    private void loadData() {
        // The query runs on the calling thread; only the slicing runs on the new thread.
        List<DataModel> dataModels = SQLdm.queryData();
        // The posted Runnable is the new thread's start method. The thread is started once the
        // view's queue reaches it, takes the slice, and sends the adapter update back to the UI
        // thread.
        list1.post(new Thread(() -> {
            switch (type) {
                case 1:
                    // Each case takes 129 rows starting at type × 200 − 100. Type 1 gives indices
                    // 100 to 228 and type 5 gives 900 to 1028, so type 5 needs at least 1029 rows.
                    models = dataModels.subList(100, 229);
                    break;
                case 2:
                    models = dataModels.subList(300, 429);
                    break;
                case 3:
                    models = dataModels.subList(500, 629);
                    break;
                case 4:
                    models = dataModels.subList(700, 829);
                    break;
                case 5:
                    models = dataModels.subList(900, 1029);
                    break;
            }
            mActivity.runOnUiThread(() -> typesAdapter.setNewInstance(models));
        })::start);

    }

    public void setOrderClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
