/*
 * Drives SecondActivity under Robolectric and checks what its back key, pause and resume, and
 * permission callbacks lead to. Results are read from the runtime's state, the wake lock, the
 * dialogs shown and the messages logged under each tag. Most tests start the game through
 * AppTestBase's startGame. The pause test builds the activity with setup() so that it controls the
 * later lifecycle steps itself.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Exit, lifecycle and permission results as SecondActivity passes them on. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends AppTestBase {

    /**
     * Counts this tag's log messages that begin with msg, so a message with more text after the
     * prefix still counts.
     */
    private static long count(String tag, String msg) {
        return logs(tag).stream().filter(log -> log.startsWith(msg)).count();
    }

    @Test
    public void backPressAsksGameExitDialog() {
        SecondActivity activity = startGame();

        // The first exit request is answered with the positive button, which must leave the
        // activity open and the runtime running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("running", runtime(activity).getState());

        // A second request shows the dialog again; its negative button, labelled 确定, is the one
        // that finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeTakeWakeLockAndReachRuntimeAndTracking() {
        setGlEs2(true);
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        // setup() runs create, start and resume; once the runtime exists, the most recently
        // created wake lock is taken as the activity's.
        waitFor(() -> runtime(controller.get()) != null);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();

        controller.pause();
        assertFalse(lock.isHeld());
        assertEquals("paused", runtime(controller.get()).getState());
        assertEquals(1, count("ttLog", "--> pause"));

        // The counts below are two because setup() already resumed once and this is the second
        // resume; START_APP is tracked on both.
        controller.resume();
        assertTrue(lock.isHeld());
        assertEquals("running", runtime(controller.get()).getState());
        assertEquals(2, count("ttLog", "--> resume"));
        assertEquals(2, count("GDTAction", "START_APP"));
    }

    @Test
    public void permissionResultsGoByCode() {
        SecondActivity activity = startGame();
        String[] permissions = {"android.permission.CAMERA"};
        int[] granted = {0};

        // Code 1 must reach YSConfig exactly once, DownloadUtil logs once over all three codes,
        // and XmSdk logs for each of the three.
        activity.onRequestPermissionsResult(1, permissions, granted);
        activity.onRequestPermissionsResult(2, permissions, granted);
        activity.onRequestPermissionsResult(3, permissions, granted);

        assertEquals(1, count("YSConfig", "permissions result 1"));
        assertEquals(1, count("DownloadUtil", "permissions result"));
        assertEquals(3, count("XmSdk", "permissions result"));
    }
}
