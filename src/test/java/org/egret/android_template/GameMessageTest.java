/*
 * Sends sendToNative messages to SecondActivity as the game's JavaScript would, and checks their
 * effects. A progress message moves the bar and text and is echoed back on sendToJS. start_game
 * hides the background image and the progress panel. A report message reaches the server as an
 * extra report carrying the user's id.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ds.wlshz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameMessageTest extends AppTestBase {

    @Test
    public void progressMovesBarAndTextAndIsEchoed() {
        SecondActivity activity = startGame();

        // progress_45 carries the percentage after the underscore, so the bar reads 45 and the
        // text shows 45%.
        fromGame(activity, "sendToNative", "progress_45");

        assertEquals(45, ((ProgressBar) activity.findViewById(R.id.bar)).getProgress());
        assertEquals("正在加载游戏45%", ((TextView) activity.findViewById(R.id.tv_show)).getText().toString());
        assertEquals(Arrays.asList("Native get message: progress_45"), runtime(activity).getSent("sendToJS"));
    }

    @Test
    public void startGameHidesOverlays() {
        SecondActivity activity = startGame();

        fromGame(activity, "sendToNative", "start_game");

        // The views are private fields, so they are read by reflection.
        assertEquals(View.GONE, ReflectionHelpers.<View>getField(activity, "image").getVisibility());
        assertEquals(View.GONE, ReflectionHelpers.<View>getField(activity, "preloadView").getVisibility());
    }

    @Test
    public void reportSendsExtraAction99() {
        SecondActivity activity = startGame();

        fromGame(activity, "sendToNative", "report_level_up");

        // The report reaches the server asynchronously, so the test waits. report_level_up arrives
        // with path extra, code 99, action level and the logged-in user's id.
        waitFor(() -> !server.reports.isEmpty());
        Map<String, String> report = server.reports.get(0);
        assertEquals("extra", report.get("path"));
        assertEquals("99", report.get("code"));
        assertEquals("level", report.get("action"));
        assertEquals(activity.userID, report.get("user_id"));
    }
}
