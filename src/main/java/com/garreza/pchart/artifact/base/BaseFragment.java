/*
 * Gives QMUI fragments one setup path: onCreateView stores the host activity and context, inflates
 * getLayoutId, binds ButterKnife to that view and runs init; onViewCreated then calls
 * initKotlinWidget, guarded by isFirst. A return from the system permission page reaches
 * turnSystemPermissionBack, and onDestroy unregisters EventBus and cancels the dialog fields.
 */
package com.garreza.pchart.artifact.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity mActivity;
    protected Context mContext;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected View onCreateView() {
        mActivity = getActivity();
        mContext = getContext();

        // With a null parent the layout root's own layout_ attributes are not applied, so the root
        // is sized by the container that adds it.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);

        ButterKnife.bind(this, view);
        init();


        return view;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // init runs every time onCreateView builds a view, while isFirst limits initKotlinWidget
        // to the first view this fragment instance creates.
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    private boolean isFirst = true;

    protected abstract int getLayoutId();

    protected void init() {


    }

    protected void initKotlinWidget() {


    }

    /**
     * 系统授权页面返回
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: 从系统权限设置页面返回
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters any EventBus subscription a subclass made; the check skips fragments that
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除注册EventBus
        }
        super.onDestroy();

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }

}
