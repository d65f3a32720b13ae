/*
 * Drives the feedback screen under Robolectric. A description of only spaces with an empty phone
 * field must show a tip toast and keep the screen open. Filling in just the phone field must then
 * submit, show the submitted toast and finish the activity.
 */
package com.garreza.pchart.artifact.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

    @Test
    public void blankFieldsShowTheTipAndEitherFieldSubmits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdviceActivity.class);
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class, intent).setup().get();
        EditText des = activity.findViewById(R.id.edit_des);
        EditText phone = activity.findViewById(R.id.edit_phone);

        // Whitespace alone has to count as blank, so the check must trim before testing for
        // emptiness.
        des.setText("  ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("未输入反馈建议及联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Drains queued main-thread work so the first toast is settled before the second click.
        // The description is still blank here, so the phone field alone has to be enough to
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
        phone.setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
