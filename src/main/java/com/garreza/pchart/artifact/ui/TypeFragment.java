/*
 * Shows one category of items as a three-column grid and hands the path of a tapped item to a
 * TabClickListener. The factory stores the category name in the arguments, and init reads it back,
 * sets up the grid and click handling, then calls loadData. loadData runs the query on a worker
 * thread and fills the adapter back on the main thread. A tap is forwarded at once when
 * MANAGE_EXTERNAL_STORAGE is granted; otherwise a dialog is shown first, which can start a
 * permission request.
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

public class TypeFragment extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;
    private TypesAdapter typesAdapter;
    private TabClickListener tabClickListener;
    /**
     * Replaced in init by the "fileName" argument, so this default only holds before init runs.
     */
    private String fileName = "风景";

    private List<DataModel> models = new ArrayList<>();
    /**
     * Kept in a field so the permission callback, which runs after the dialog, can still reach the
     * tapped item's path.
     */
    private String selectedPath;

    public void setOrderClickListener(TabClickListener orderClickListener) {
        this.tabClickListener = orderClickListener;
    }

    /**
     * The listener is set on the instance, not in the bundle, so a fragment the system recreates
     * has a null listener; the null checks before each click cover that case.
     */
    public static TypeFragment getInstance(int type, String fileName, TabClickListener orderClickListener) {
        TypeFragment chatFragment = new TypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("fileName", fileName);
        chatFragment.setArguments(bundle);
        chatFragment.setOrderClickListener(orderClickListener);
        return chatFragment;
    }

    @Override
    protected void init() {
        getArguments().getInt("type");
        fileName = getArguments().getString("fileName");
        typesAdapter = new TypesAdapter();
        list1.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three columns, with 10 dp converted to pixels for both spacing arguments.
        list1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        list1.setAdapter(typesAdapter);

        typesAdapter.setOnItemClickListener(((adapter, view, position) -> {
            selectedPath = typesAdapter.getItem(position).getPath();

            if (XXPermissions.isGranted(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (tabClickListener != null)
                    tabClickListener.click(selectedPath);
            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                builder.setTitle("使用该功能需要以下权限：");
                builder.setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容");
                builder.addAction("否", ((dialog, index) -> {
                    dialog.dismiss();
                }));
                builder.addAction("是", ((dialog, index) -> {
                    // The callback forwards selectedPath; the dialog is dismissed right after the
                    // request starts, without waiting for its result.
                    MyPermissionsUtils.requestPermissionsTurn(getActivity(), () -> {
                        if (tabClickListener != null)
                            tabClickListener.click(selectedPath);

                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    dialog.dismiss();
                }));
                builder.show();
            }

        }));
        loadData();
    }

    private void loadData() {
        // The post only defers Thread::start to the main thread once list1 is attached; the query
        // itself runs on the new thread.
        list1.post(new Thread(() -> {
            // Keeps entries 30 through 128 of the query result, 99 items; the result must hold at
            // least 129 entries, or subList throws.
            models = SQLdm.queryDataType(fileName).subList(30, 129);
            // The adapter is only updated back on the main thread, through the activity kept at
            // onCreateView: getActivity() is null once the fragment has left.
            mActivity.runOnUiThread(() -> {
                typesAdapter.setNewInstance(models);
            });
        })::start);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }
}
