/*
 * Shows either the privacy policy or the user agreement in a WebView under a titled top bar.
 * showRule starts the screen with an int type extra, and init reads it, sets up the WebView and
 * picks one of two nearly identical loaders. Each loader posts a form request to the policy
 * endpoint. On a 200 code it loads the returned page path; on any other code or an error it loads
 * a bundled HTML asset. After every page finishes, two JavaScript functions on the page receive
 * the company name and the app name.
 */
package com.garreza.pchart.artifact.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.garreza.pchart.artifact.base.BaseActivity;
import com.garreza.pchart.artifact.model.ChannelIdConfig;
import com.garreza.pchart.artifact.model.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import parkour.kupao.wallpapers.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 用户协议 隐私政策
 *
 */

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Entry point for other screens. Type 0 opens the privacy policy and any other value opens the
     * user agreement, as decided in init.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing extra defaults to 0, so a plain launch shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run the
        // page's functions.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, remote or asset, and relies on the page defining
                // setCompany and textModify; the empty callbacks ignore the returned values.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Requests the user agreement page. It matches getPolicyInfo except for the umengid value and
     * the user_agreement.html fallback.
     */
    private void getUserRule() {
        showLoading("加载中...");
        RxHttpFormParam rxHttpFormParam = RxHttp.postForm("api/getPolicyInfo");
        rxHttpFormParam.add("umengid", "parkour.kupao.wallpapers.UserRule");
        rxHttpFormParam.add("channelId", ChannelIdConfig.getValue());
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the WebView is only touched from the UI thread.
        ObservableLife<PolicyInfoModel> observableLife = rxHttpFormParam.asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(PrivacyActivity.this));
        observableLife.subscribe(new ResourceObserver<PolicyInfoModel>() {
            @Override
            public void onNext(@NonNull PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                hideLoading();
                // Code 200 means the response carries a page path, which is appended to the
                // server's base path; any other code falls back to the bundled copy.
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl("http://api.example/m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoading();
                System.out.println("onError: " + e.getMessage());
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                hideLoading();
            }
        });
    }

    /**
     * Requests the privacy policy page with the package name as umengid. It falls back to
     * privacy_policy.html on a non-200 code or a network error.
     */
    private void getPolicyInfo() {
        showLoading("加载中...");
        RxHttpFormParam rxHttpFormParam = RxHttp.postForm("api/getPolicyInfo");
        rxHttpFormParam.add("umengid", "parkour.kupao.wallpapers");
        rxHttpFormParam.add("channelId", ChannelIdConfig.getValue());
        ObservableLife<PolicyInfoModel> observableLife = rxHttpFormParam.asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(PrivacyActivity.this));
        observableLife.subscribe(new ResourceObserver<PolicyInfoModel>() {
            @Override
            public void onNext(@NonNull PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                hideLoading();
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl("http://api.example/m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoading();
                System.out.println("onError: " + e.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                hideLoading();
            }
        });
    }
}
