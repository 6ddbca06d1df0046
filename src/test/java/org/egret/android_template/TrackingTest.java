/*
 * Checks the tracking helpers. GDT events sent before the app starts are dropped. After start and
 * logout, the GDT and ttLog logs hold the init, register, login and user events. The OAID is
 * stored in preferences. JRTT pay amounts are reported in whole yuan.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.other.GdtHelper;
import com.brireren.sdk.other.JRTTSdkHelper;
import com.brireren.sdk.other.OaidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Its own instrumentation gives it a class loader of its own, so GdtHelper starts uninitialised. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qq.gdt.action")
public class TrackingTest extends AppTestBase {

    @Test
    public void gdtDropsEventsBeforeInitThenTrackingReportsAccountEvents() {
        // Both events come before initialisation, so GDT logs nothing for them.
        GdtHelper.onRegister();
        GdtHelper.onPurchase(600);
        assertTrue(logs("GDTAction").isEmpty());

        SecondActivity activity = startGame();
        XmSdk.getInstance().logout(activity);

        assertTrue(logs("GDTAction").containsAll(List.of("init set gdt_demo_set channel CHANNEL_TENCENT app xm_demo_app",
                "REGISTER method=xm success=true", "LOGIN method=xm success=true")));
        assertTrue(logs("ttLog").containsAll(List.of("--> init app tt_demo_app channel JRTT encrypt true",
                "--> register method=platform success=true", "--> user " + activity.userID, "--> user null")));
        String oaid = OaidHelper.getInstance().getOaid();
        // The OAID is 36 characters, and the same value is saved under oaid in the sdk_info
        // preferences.
        assertEquals(36, oaid.length());
        assertEquals(oaid, activity.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("oaid", ""));
        assertEquals("", XmSdk.getInstance().getChannel());
    }

    @Test
    public void jrttPayReportsWholeYuan() {
        // 1999 hundredths is 19.99 yuan; the report drops the fraction and logs 19.
        JRTTSdkHelper.pay(1999);

        assertTrue(logs("XmSdk").contains("tt --> report amount yuan-->19"));
    }
}
