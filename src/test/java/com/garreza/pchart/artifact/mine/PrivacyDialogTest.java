/*
 * Checks the consent dialog from PrivacyDialog.showPrivacy, which returns true when it shows the
 * dialog. The pressed button is reported through the listener. Once the user agrees, a flag in
 * shared preferences makes later calls return false. The listener appends to a shared log, so each
 * test reads back the exact sequence of callbacks.
 */
package com.garreza.pchart.artifact.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    /**
     * JUnit makes a new test instance per test, so this log starts empty in each one. Robolectric
     * also resets preferences between tests, so an agreement in one test never hides the dialog in
     * another.
     */
    private final StringBuilder calls = new StringBuilder();
    private final PrivacyDialog.OnClickBottomListener listener = new PrivacyDialog.OnClickBottomListener() {
        @Override
        public void onNoClick() {
            calls.append("no;");
        }

        @Override
        public void onYesClick() {
            calls.append("yes;");
        }
    };

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void declineCallsBackAndAsksAgain() {
        Activity activity = host();
        assertTrue(PrivacyDialog.showPrivacy(activity, listener));
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals("no;", calls.toString());
        // Declining writes nothing, so the next call still finds the first-run flag unset and
        // shows the dialog again.
        assertTrue(PrivacyDialog.showPrivacy(activity, listener));
    }

    @Test
    public void agreeStoresTheFlagAndCallsBack() {
        Activity activity = host();
        assertTrue(PrivacyDialog.showPrivacy(activity, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("yes;", calls.toString());
        assertFalse(dialog.isShowing());
        // Preference file LuckyPrivacy, key first, default true. After agreeing it must read
        // false, and that value is what makes the next showPrivacy skip the dialog.
        assertFalse(activity.getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true));
        assertFalse(PrivacyDialog.showPrivacy(activity, listener));
    }

    @Test
    public void theTwoLinksOpenTheAgreementAndThePolicy() {
        Activity activity = host();
        PrivacyDialog.showPrivacy(activity, listener);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message holds exactly two clickable spans, returned in text order: the agreement
        // first, the policy second.
        assertEquals(2, links.length);
        // A span covers only the title. Widening it by one character on each side takes in the
        // surrounding book-title brackets, which confirms that the first span is the agreement
        // link.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]) - 1, text.getSpanEnd(links[0]) + 1).toString());
        // Calling onClick directly skips touch handling. The agreement link starts the screen with
        // type 1 and the policy link with type 0.
        links[0].onClick(message);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, agreement.getIntExtra("type", -1));
        links[1].onClick(message);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
    }
}
