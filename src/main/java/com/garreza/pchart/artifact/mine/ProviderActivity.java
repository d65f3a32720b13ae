/*
 * Looks up a registration number through a web API and shows the first matching record, or a red
 * not-filed message. showDetail starts the screen with the number as an extra. init fills the
 * search box and queries at once, and the search button queries again with the trimmed box text.
 * getProvider posts the query and gets a ProviderModel back on the main thread, tied to this
 * activity's lifecycle. It retries on error with a counter kept across searches.
 */
package com.garreza.pchart.artifact.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.model.ProviderModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parkour.kupao.wallpapers.R;

import rxhttp.wrapper.param.RxHttp;

public class ProviderActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;

    /**
     * Current query text. init sets it from the extra, and each search tap replaces it.
     */
    private String provider = "";
    /**
     * Error counter for getProvider, never reset, so it caps retries over the activity's whole
     * life. Errors at counts 1 and 2 retry; at 3 a toast ends it. After that, any later search
     * that errors shows the toast with no retry.
     */
    private int loadCount = 1;

    public static void showDetail(Context context, String provider) {
        Intent intent = new Intent(context, ProviderActivity.class);
        intent.putExtra("provider", provider);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_provider;
    }

    @Override
    protected void init() {
        provider = getIntent().getStringExtra("provider");
        search.setText(provider);
        topBar.setTitle("备案查询");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        qibSearch.setOnClickListener(v -> {
            provider = search.getText().toString().trim();
            // The click already runs on the UI thread, so the runnable runs at once. The catch
            // covers only exceptions thrown while setting up the request; network errors go to
            // onError.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getProvider();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                        showErrorTip(topBar, "查询失败，请重试！");
                    }
                }
            });
        });

        getProvider();
    }

    private void getProvider() {
        showLoading("正在查询");
        // The number is appended to the query string as typed. RxLife.toMain delivers results on
        // the main thread and drops them once the activity is destroyed.
        RxHttp.postForm("https://api.leafone.cn/api/icp?type=6&&name=" + provider)
                .asClass(ProviderModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<ProviderModel>() {
                    @Override
                    public void onNext(ProviderModel providerModel) {
                        hideLoading();
                        // Success needs code 200 and a non-null data map. Every other case shows
                        // the same toast and red message.
                        if (providerModel.getCode() == 200) {
                            Map<String, String> dataMap = providerModel.getData();
                            if (dataMap != null) {
                                try {
                                    String resultStr = dataMap.get("list");
                                    // "list" holds one JSON array as text; its first record is
                                    // shown.
                                    JSONObject jsonObject = new JSONArray(resultStr).getJSONObject(0);
                                    // getString throws JSONException when a key is absent, so a
                                    // record missing any field goes to the not-filed branch
                                    // instead of showing partial text.
                                    result.setText("App名称: " + jsonObject.getString("serviceName") +
                                            "\n\n网站备案/许可证号:" + jsonObject.getString("serviceLicence") +
                                            "\n\n主办单位名称:" + jsonObject.getString("unitName") +
                                            "\n\n审核日期:" + jsonObject.getString("updateRecordTime") +
                                            "\n\n主办单位性质:" + jsonObject.getString("natureName"));
                                    result.setTextColor(Color.parseColor("#2E00E5"));
                                } catch (JSONException | NullPointerException e) {
                                    // An empty list, or a record or field that is missing, shows
                                    // as not filed.
                                    e.printStackTrace();
                                    showToast("查询失败，请稍候再试");
                                    result.setText("App未备案/备案号填写错误");
                                    result.setTextColor(Color.parseColor("#FF0606"));
                                }
                            } else {
                                showToast("查询失败，请稍候再试");
                                result.setText("App未备案/备案号填写错误");
                                result.setTextColor(Color.parseColor("#FF0606"));
                            }
                        } else {
                            showToast("查询失败，请稍候再试");
                            result.setText("App未备案/备案号填写错误");
                            result.setTextColor(Color.parseColor("#FF0606"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // loadCount starts at 1, so a first error retries at 2, a second retries
                        // at 3, and a third shows the toast. A single search therefore makes at
                        // most three requests.
                        if (loadCount > 2) {
                            showToast("查询失败，请稍候再试");
                        } else {
                            loadCount++;
                            getProvider();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext and hides the loading view again; a retry shows it
                        // again through getProvider.
                        hideLoading();
                    }
                });
    }
}
