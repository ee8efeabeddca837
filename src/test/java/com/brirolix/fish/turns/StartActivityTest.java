/*
 * Covers the privacy consent gate at launch. The first launch shows PrivacyDialog and starts
 * nothing until the user answers. Agreeing stores false under "first" in the LuckyPrivacy
 * preferences and opens LauncherActivity, and later launches read that flag and skip the dialog.
 * Declining leaves the flag at its default true, so the dialog comes back on the next launch.
 */
package com.brirolix.fish.turns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.brirolix.fish.turns.activity.LauncherActivity;
import com.brirolix.fish.turns.activity.PrivacyActivity;
import com.brirolix.fish.turns.activity.StartActivity;
import com.brirolix.fish.turns.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Launches a StartActivity and returns the latest dialog shown, which is null when no dialog
     * has appeared.
     */
    private Dialog launch() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAsksAgreeOpensLauncherAndLaterLaunchesSkip() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Nothing starts while the dialog waits for an answer.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The two links: 《用户协议》 opens type 1, 《隐私政策》 type 0.
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        // Each span click queues one start and getNextStartedActivity pops it, so one link's start
        // cannot leak into the next link's check.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(null);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
            // The links are told apart by where each span starts in the message; rewording the
            // text before them moves offset 9 and breaks this check.
            assertEquals(text.getSpanStart(span) == 9 ? 1 : 0, page.getIntExtra("type", -1));
        }

        dialog.findViewById(R.id.positive).performClick();
        assertFalse(app.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Clears the recorded dialog so that the null check below proves the second launch showed
        // none.
        ShadowDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineClosesTheAppAndAsksAgainNextTime() {
        Dialog dialog = launch();
        // Back does not dismiss the dialog; only its two buttons answer it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.negtive).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The flag still reads its default true, so the next launch asks again.
        assertTrue(app.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
        assertTrue(launch().isShowing());
    }
}
