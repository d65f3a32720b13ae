/*
 * Exercises the filing lookup screen against a local server started through TestServer. lookup
 * goes through ProviderActivity.showDetail to get the real launch intent, so the screen queries
 * the passed number as soon as it opens. search clears the result view, types another number,
 * clicks search and polls until text appears, because the answer arrives off the main thread.
 */
package com.garreza.pchart.artifact.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garreza.pchart.artifact.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parkour.kupao.wallpapers.R;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ProviderActivityTest {
    /**
     * The number the server answers with a full record. Other numbers are expected to come back as
     * not filed.
     */
    private static final String FILED = "粤ICP备2024187796号-27A";

    private static ProviderActivity lookup() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProviderActivity.showDetail(caller, FILED);
        return Robolectric.buildActivity(ProviderActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static String search(ProviderActivity activity, String number) throws Exception {
        TextView result = activity.findViewById(R.id.result);
        // Clearing first matters because the wait ends on any non-empty text. Text left over from
        // the previous query would otherwise end it at once.
        result.setText("");
        ((EditText) activity.findViewById(R.id.search)).setText(number);
        activity.findViewById(R.id.qib_search).performClick();
        TestServer.idleUntil(() -> result.length() > 0);
        return result.getText().toString();
    }

    @Test
    public void showsTheRecordOfAFiledNumberAndNotFiledForOthers() throws Exception {
        AppServer server = TestServer.start();
        try {
            ProviderActivity activity = lookup();
            TextView result = activity.findViewById(R.id.result);
            // The query started by opening the screen is awaited before the first assertion.
            TestServer.idleUntil(() -> result.length() > 0);
            assertTrue(result.getText().toString().startsWith("App名称: 酷跑壁纸\n\n网站备案/许可证号:" + FILED));

            // Running the pair twice shows that neither outcome sticks. A filed number after an
            // unfiled one still shows the full record, and an unfiled one after a filed one still
            // shows the not-filed text and the failure toast.
            for (int i = 0; i < 2; i++) {
                assertEquals("App未备案/备案号填写错误", search(activity, "粤ICP备0000000号-1"));
                assertEquals("查询失败，请稍候再试", ShadowToast.getTextOfLatestToast());
                assertTrue(search(activity, FILED).contains("主办单位名称:酷跑壁纸工作室"));
            }
            // a record without all its fields does not leave the last one on screen
            assertEquals("App未备案/备案号填写错误", search(activity, "粤ICP备2024187796号-28A"));

            // a query made while another is out leaves no loading dialog behind
            activity.findViewById(R.id.qib_search).performClick();
            // The second click starts a query while the first is still out. The test waits until
            // no shown dialog is still showing, then asserts it again, which proves both loading
            // dialogs were dismissed.
            activity.findViewById(R.id.qib_search).performClick();
            TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tellsOfTheFailureWhenTheServerIsDown() throws Exception {
        // The server is started and stopped before the screen opens, so the opening query must
        // fail. A failure toast, an empty result view and a dismissed loading dialog are all
        // expected.
        TestServer.start().stop();
        ProviderActivity activity = lookup();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("查询失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.result)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
