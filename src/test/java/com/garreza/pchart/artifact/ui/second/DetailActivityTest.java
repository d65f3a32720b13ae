/*
 * Opens the article detail screen the way the app does, through a caller activity and showDetail,
 * and inspects the HTML the WebView is given. The success test parses that HTML with Jsoup to
 * check that images point at the bundled assets and are sized to fit, that link targets and
 * read-count blocks are gone, and that the article text comes through. The failure test gives an
 * article whose HTML file does not exist. It checks that a loading dialog is followed by a failure
 * dialog and that nothing reaches the WebView.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garreza.pchart.artifact.TestServer;
import com.garreza.pchart.artifact.model.ArticleModel;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * The intent is captured from the caller's started activities and then used to build
     * DetailActivity, so the extras are the ones showDetail itself puts in. The WebView's shadow
     * records what was loaded.
     */
    private static ShadowWebView open(ArticleModel model) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetailActivity.showDetail(caller, model);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /**
     * Joins the text of every TextView under a view, depth-first. This lets a dialog's message be
     * compared without knowing its layout.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void showsTheArticleWithImagesFittedAndLinksAndReadCountsDropped() throws Exception {
        ShadowWebView web = open(ArticleModel.getData().get(0));
        // The content is loaded off the click path, so the test waits until loadDataWithBaseURL
        // has been recorded before reading it.
        TestServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        Document doc = Jsoup.parse(web.getLastLoadDataWithBaseURL().data);
        assertTrue(doc.text().startsWith("把画面横竖各分成三等份"));
        Element img = doc.selectFirst("img");
        assertEquals("file:///android_asset/article/tip1.png", img.attr("src"));
        assertEquals("100%", img.attr("width"));
        assertEquals("auto", img.attr("height"));
        assertFalse(img.hasAttr("style"));
        assertFalse(doc.selectFirst("a").hasAttr("href"));
        assertTrue(doc.getElementsByClass("reply-read").isEmpty());
    }

    @Test
    public void aMissingArticleFileShowsTheFailureTip() throws Exception {
        ShadowWebView web = open(new ArticleModel("无", "article/none.png", "article/none.html"));
        // Exactly two dialogs are expected: the loading one first (by then hidden) and the failure
        // one, still showing.
        TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals("加载中...", text(dialogs.get(0).getWindow().getDecorView()));
        assertFalse(dialogs.get(0).isShowing());
        assertEquals("加载失败，请重试！", text(dialogs.get(1).getWindow().getDecorView()));
        assertTrue(dialogs.get(1).isShowing());
        assertNull(web.getLastLoadDataWithBaseURL());
    }
}
