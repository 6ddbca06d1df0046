/*
 * Checks the ad flow against the test server. With no ad parameters, ads stay off. With parameters
 * set, an ad confirmed through its dialog runs the reward callback and sends click and reward
 * reports. A second show straight after is refused with a toast.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.brireren.sdk.other.XmAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppTestBase {

    @Test
    public void noAdParamsTurnsAdsOff() {
        startGame();

        assertFalse(XmAdManager.getInstance().hasAd());
    }

    @Test
    public void shownAdRewardsAndReportsThenRefusesClickWithin3s() {
        // Comma-separated placement, app and key. The finally block puts back the empty value,
        // which the first test shows turns ads off, because the server is shared by the class's
        // tests.
        server.adParams = "placement1,app1,key1";
        try {
            SecondActivity activity = startGame();
            assertTrue(XmAdManager.getInstance().hasAd());
            // Moves the main looper's clock on three seconds before the first show; the second
            // show, made with no time passing, is the one refused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            boolean[] rewarded = {false};

            XmAdManager.getInstance().showAd(activity, "shop", () -> rewarded[0] = true);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            assertTrue(rewarded[0]);
            // The two reports can arrive in either order, so they are sorted before they are
            // compared.
            waitFor(() -> server.reports.size() == 2);
            assertEquals(Arrays.asList("click shop", "reward shop"), server.reports.stream()
                    .map(report -> report.get("type") + " " + report.get("position")).sorted().collect(Collectors.toList()));
            assertTrue(XmAdManager.getInstance().hasAd());

            // A refused show never calls its callback, so the flag set by the first show stays
            // true.
            XmAdManager.getInstance().showAd(activity, "shop", () -> rewarded[0] = false);
            assertEquals("广告点击过于频繁，稍后再试", ShadowToast.getTextOfLatestToast());
            assertTrue(rewarded[0]);
        } finally {
            server.adParams = "";
        }
    }
}
