/*
 * Gives fragment-hosting activities the same start-up order as BaseActivity: status bar text
 * colour from isStatusTextBlack, enter animation, setContentViewBefore, the layout from
 * getContentViewId, ButterKnife binding and then init, which here is optional rather than
 * abstract. A return from the system permission page reaches turnSystemPermissionBack, onDestroy
 * unregisters EventBus and cancels the dialog fields, and finish plays the back animation.
 */
package com.garreza.pchart.artifact.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import parkour.kupao.wallpapers.R;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Light mode gives dark status bar text, matching the default true of isStatusTextBlack.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // This hook must run before setContentView, binding needs the inflated layout, and init
        // comes last so bound views are ready.
        setContentViewBefore();
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    /**
     * 设置ContentView
     * 之前的方法
     */
    protected void setContentViewBefore() {
    }


    /**
     * 获取主布局资源id
     */
    protected abstract int getContentViewId();

    /**
     * 开始初始化
     */
    protected void init() {


    }

    /**
     * 状态栏文字是否为深色
     * 默认为深色 ture / false 为浅色
     */
    protected boolean isStatusTextBlack() {
        return true;
    }

    /**
     * 系统授权页面返回
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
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
    protected void onDestroy() {
        // Unregisters any EventBus subscription a subclass made; the check skips activities that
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

    /**
     * 带转场动画
     */
    @Override
    public void finish() {
        super.finish();
        // The back animation is set after super.finish so every finish call leaves with back_enter
        // and back_exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

}
