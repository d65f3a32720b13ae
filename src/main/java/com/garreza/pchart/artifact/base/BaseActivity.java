/*
 * Gives every activity the same start-up order: onCreate sets the status bar text colour from
 * isStatusTextBlack, stores this in mContext and mActivity, plays the enter animation, then runs
 * setContentViewBefore, the layout from getContentViewId, ButterKnife binding and finally init.
 * Loading and tip dialogs live in two fields that the show methods replace and onDestroy cancels.
 * requestPermission drives the XXPermissions flow: permissionSuc runs only when every permission
 * is granted, otherwise one retry dialog or one go-to-settings dialog is shown. A return from the
 * settings page reaches turnSystemPermissionBack, and every other result goes to
 * doOnActivityResult.
 */
package com.garreza.pchart.artifact.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import parkour.kupao.wallpapers.R;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both mContext and mActivity point to this activity once onCreate has run and are null before
     * that; the permission dialogs are built on mActivity.
     */
    public Context mContext;
    public BaseActivity mActivity;
    /**
     * tipDialog holds the latest info or error tip and loadingDialog the current loading dialog;
     * each show call overwrites its field.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Light mode gives dark status bar text, which matches the default true returned by
        // isStatusTextBlack.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        mContext = this;
        mActivity = this;

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Hook for work that has to happen before setContentView; it must stay ahead of it.
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding needs the inflated layout, so it follows setContentView, and init runs last so
        // subclasses can use bound views there.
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
    protected abstract void init();

    /**
     * 请求权限成功
     */
    protected void permissionSuc() {

    }

    /**
     * 系统授权页面回来
     */
    protected void turnSystemPermissionBack(){
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 状态栏文字是否为深色
     * 默认为深色 ture / false 为浅色
     */
    protected boolean isStatusTextBlack() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: 从系统权限设置页面返回
        if (requestCode == XXPermissions.REQUEST_CODE){
            turnSystemPermissionBack();
        }else {
            doOnActivityResult(requestCode, resultCode, data);
        }
    }

    protected void doOnActivityResult(int requestCode, int resultCode, @Nullable Intent data){}

    @Override
    protected void onDestroy() {
        // Unregisters any EventBus subscription a subclass made, so subclasses need not do it; the
        // check skips activities that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解除注册EventBus
        }
        super.onDestroy();

        // Cancelling and clearing both dialogs stops a late tip or loading dialog from outliving
        // the activity.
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
        // The back animation is set after super.finish, so every finish call on a subclass leaves
        // with back_enter and back_exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * 用来显示加载进度
     */
    protected void showLoading(String str) {
        // An earlier dialog is dismissed before its reference is replaced, so hideLoading and
        // onDestroy never leave one on screen.
        hideLoading();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(str);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * Delegates to showLoadingC with an empty tip word.
     */
    public void showLoadingC(){
        showLoadingC("");
    }

    /**
     * 用来显示加载进度
     */
    public void showLoadingC(String str) {
        hideLoading();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(str);
        // The only difference from showLoading is create(false) here against create() there;
        // everything else is identical.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * 隐藏加载进度
     */
    public void hideLoading() {
        // Only dismisses: the reference stays until the next show call replaces it or onDestroy
        // cancels it.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 显示错误提示弹窗
     */
    protected void showErrorTip(View view, String str) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(str);
        tipDialog = builder.create();
        tipDialog.show();
        // The tip closes itself 1000 ms later through a runnable posted on the given view.
        view.postDelayed(() -> dismissTip(), 1000);
    }

    /**
     * 显示正常提示弹窗
     */
    public void showNormalTip(View view, String str) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(str);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), 1000);
    }

    /**
     * 消失弹窗
     */
    private void dismissTip() {
        // Checking isShowing keeps an already closed tip from being dismissed twice.
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
    }


    /**
     * 请求底层权限
     */
    protected void requestPermission(String... permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    // isShowDialog belongs to this one callback, so a single request shows at most
                    // one dialog: if camera is granted and storage refused, onGranted with all
                    // false shows the retry dialog and the following onDenied shows nothing.
                    boolean isShowDialog = false;
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            permissionSuc();
                        } else {
                            if (!isShowDialog){
                                isShowDialog = true;
                                showPermissionFailDialog(permissions);
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {

                        if (!isShowDialog) {
                            isShowDialog = true;
                            // never means the permission is permanently refused, so only the
                            // system settings page can grant it and the settings dialog is offered
                            // instead of a retry.
                            if (never) {
                                showPermissionNeverDialog(permissions);
                            } else {
                                showPermissionFailDialog(permissions);
                            }
                        }
                    }
                });
    }

    private void showPermissionFailDialog(String... permissions){
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("相关权限获取失败，是否重新获取权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> {
                    dialog.dismiss();
                    // Retrying builds a new callback whose isShowDialog starts false, so the retry
                    // can show its own dialog.
                    requestPermission(permissions);
                })
                .show();
    }

    private void showPermissionNeverDialog(String... permissions){
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("相关权限被禁止，是否跳转设置界面开启权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> {
                    dialog.dismiss();
                    // On return from settings, onActivityResult sees XXPermissions.REQUEST_CODE
                    // and calls turnSystemPermissionBack, which subclasses override to check the
                    // permissions again.
                    XXPermissions.startPermissionActivity(BaseActivity.this, permissions);
                })
                .show();
    }

}
