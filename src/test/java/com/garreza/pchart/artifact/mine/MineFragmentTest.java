/*
 * Hosts the profile-page fragment in a bare AppCompatActivity and checks where each of its entries
 * leads. The opened helper clicks a view, drains the main looper and pops the next intent the host
 * recorded. Each assertion therefore consumes exactly one started activity, in click order.
 */
package com.garreza.pchart.artifact.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.pchart.artifact.common.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static Intent opened(Activity host, View page, int id) {
        // Each call pops one intent off the host's queue. Clicks and reads must pair one to one,
        // or a later assertion would see an earlier screen.
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void itemsOpenFeedbackThePoliciesAndTheLookup() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.requireView();
        assertEquals("粤ICP备2024187796号-27A", ((TextView) page.findViewById(R.id.tv_provider)).getText().toString());

        assertEquals(AdviceActivity.class.getName(), opened(host, page, R.id.qib_advice).getComponent().getClassName());
        Intent policy = opened(host, page, R.id.qib_private);
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        // The privacy and user entries open the same screen and differ only by the type extra: 0
        // for the policy, 1 for the agreement. The default of -1 makes a missing extra fail
        // instead of passing as 0.
        assertEquals(0, policy.getIntExtra("type", -1));
        assertEquals(1, opened(host, page, R.id.qib_user).getIntExtra("type", -1));
        // The provider line is itself clickable. It passes its displayed text on as the provider
        // extra of the lookup screen.
        Intent lookup = opened(host, page, R.id.tv_provider);
        assertEquals(ProviderActivity.class.getName(), lookup.getComponent().getClassName());
        assertEquals("粤ICP备2024187796号-27A", lookup.getStringExtra("provider"));
    }
}
