/*
 * Covers how the game starts. Login loads the signed game URL while the loading overlays stay
 * visible. A stopped server ends start-up before any login. A device without OpenGL ES 2.0 gets no
 * game URL. Logout logs in again with a new runtime.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brireren.sdk.XmSdk;
import com.ds.wlshz.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    private static boolean logged(String tag, String msg) {
        return logs(tag).stream().anyMatch(log -> log.startsWith(msg));
    }

    @Test
    public void loginLoadsSignedGameUrlUnderOverlays() {
        SecondActivity activity = startGame();

        // Groups 1 to 3 capture the user id, the timestamp and the 32-hex-digit sign that login
        // put into the game URL.
        Matcher url = Pattern.compile("index_app_load_lechen\\.html\\?ysAppId=YOUR_YS_APP_ID&user_id=(\\d+)"
                + "&timestamp=(\\d+)&sign=([0-9a-f]{32})&channel=lechen").matcher(runtime(activity).getUrl());
        assertTrue(url.find());
        assertEquals(activity.userID, url.group(1));
        // The same values must appear in the sign-in success message logged by MainActivity.
        assertTrue(logged("MainActivity", "Get message: signIn onSuccess User{user_id='" + url.group(1)
                + "', sign='" + url.group(3) + "', timestamp='" + url.group(2)));
        // The bar's parent panel and the text stay visible until the game sends start_game.
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.bar).getParent()).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_show).getVisibility());
    }

    @Test
    public void serverDownStartsNoLogin() throws Exception {
        // Stops the shared server. The finally block clears it, so startServer creates a new one
        // for the later tests.
        server.stop();
        try {
            setGlEs2(true);
            SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
            waitFor(() -> logged("MainActivity", "Get message: 初始化失败"));
            assertTrue(logs("XmSdk").stream().noneMatch(log -> log.startsWith("login")));
            // When initialisation fails, no runtime is created.
            assertNull(runtime(activity));
        } finally {
            server = null;
            startServer();
        }
    }

    @Test
    public void deviceWithoutGlEs2LoadsNoGame() {
        setGlEs2(false);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        waitFor(() -> "This device does not support OpenGL ES 2.0.".equals(ShadowToast.getTextOfLatestToast()));
        // The runtime exists but is never given a URL.
        assertNull(runtime(activity).getUrl());
    }

    @Test
    public void logoutLogsInAgain() {
        SecondActivity activity = startGame();
        EgretNativeAndroid first = runtime(activity);

        XmSdk.getInstance().logout(activity);

        // Logout replaces the runtime object, so the wait compares against the first one and also
        // waits for the new URL.
        waitFor(() -> runtime(activity) != first && runtime(activity).getUrl() != null);
        assertTrue(logged("ttLog", "--> user null"));
    }
}
