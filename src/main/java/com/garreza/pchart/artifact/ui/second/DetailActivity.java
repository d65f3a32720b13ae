/*
 * Shows one article: the ArticleModel passed in the intent names an asset file whose HTML is
 * cleaned with Jsoup on a background thread, then loaded into the web view on the UI thread.
 * showDetail packs the model under the "model" extra, and init reads it back under the same key.
 */
package com.garreza.pchart.artifact.ui.second;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.model.ArticleModel;
import com.garreza.pchart.artifact.util.Util;
import com.garreza.pchart.artifact.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import parkour.kupao.wallpapers.R;

public class DetailActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;

    /**
     * Passes the model as a Serializable extra; the key "model" must match the one init reads.
     */
    public static void showDetail(Context context, ArticleModel model) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The cast relies on showDetail having stored an ArticleModel under this key.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        getArticle(Util.getStringFromAssets(model.filePath));
    }

    /**
     * 把jsoup返回的document创建出一个页面的String
     */
    private void getArticle(final String html) {
        showLoading("加载中...");
        // Parsing runs off the main thread, and both the result and the error path go back through
        // topBar.post so that view calls happen on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    final Element doc = Jsoup.parse(html);
                    Elements img = doc.getElementsByTag("img");
                    // Each image loses its inline style and is set to the full page width with
                    // automatic height.
                    for (Element e : img) {
                        e.removeAttr("style");
                        e.attr("width", "100%").attr("height", "auto");
                    }
                    Elements a = doc.getElementsByTag("a");
                    for (Element e : a) {
                        // With href removed, link text stays visible but can no longer be
                        // followed.
                        e.removeAttr("href");
                    }
                    Elements elements = doc.getElementsByClass("reply-read");
                    if (elements != null) {
                        elements.remove();
                    }
                    // Serialized only after the edits above, so the web view gets the cleaned
                    // markup.
                    final String finalResult = doc.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }

        }.start();
    }

}
