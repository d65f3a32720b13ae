/*
 * Gate in front of SplashActivity: the privacy dialog decides whether the app goes on. Accepting
 * moves on to the splash, while declining just closes this screen.
 */
package com.garreza.pchart.artifact.common;

import android.content.Intent;

import com.garreza.pchart.artifact.base.BaseActivity;
import com.garreza.pchart.artifact.mine.PrivacyDialog;

import parkour.kupao.wallpapers.R;

/**
 * 启动拦截
 *
 */
public class StartActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean isShow = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(mContext, SplashActivity.class));
                finish();
            }

            @Override
            public void onNoClick() {
                finish();
            }
        });
        // When showPrivacy returns false, nothing here waits on the dialog's buttons, and the
        // splash starts at once.
        if (!isShow) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

}
