package org.egret.android_template;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireren.sdk.config.MetaManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import xmserver.XmServer;

/**
 * Runs the app as Android would under Robolectric, against the stand-in server on the configured port.
 */
public abstract class AppTestBase {
    protected static XmServer server;

    /** Started by the class's first test, once the app's settings can be read. */
    @Before
    public void startServer() throws IOException {
        if (server == null) server = new XmServer(serverPort()).start();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    static int serverPort() {
        MetaManager.instance().init(RuntimeEnvironment.getApplication());
        return URI.create(MetaManager.instance().getStringValue("xm_server_url")).getPort();
    }

    /** Reports a device with OpenGL ES 2.0 or not. */
    static void setGlEs2(boolean supported) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = supported ? 0x20000 : 0x10000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    /** Creates, starts and resumes SecondActivity on an OpenGL ES 2.0 device, and waits for the game to load. */
    static SecondActivity startGame() {
        setGlEs2(true);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).create().start().resume().get();
        waitFor(() -> runtime(activity) != null && runtime(activity).getUrl() != null);
        return activity;
    }

    static EgretNativeAndroid runtime(SecondActivity activity) {
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /** Sends a message to native code as the game's JavaScript would. */
    static void fromGame(SecondActivity activity, String name, String message) {
        runtime(activity).callFromGame(name, message);
        idle();
    }

    static String roleReport(int dataType) {
        return "{\"action\":\"report\",\"method\":\"role\",\"data\":\"{\\\"dataType\\\":" + dataType
                + ",\\\"serverID\\\":\\\"s1\\\",\\\"serverName\\\":\\\"一区\\\",\\\"roleID\\\":\\\"r1\\\",\\\"roleName\\\":\\\"李白\\\""
                + ",\\\"roleLevel\\\":\\\"10\\\",\\\"bornTime\\\":\\\"1700000000\\\",\\\"vipLevel\\\":\\\"1\\\"}\"}";
    }

    /** What the app has logged under the tag, oldest first. */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view in the tree whose text or hint is the given one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }
}
