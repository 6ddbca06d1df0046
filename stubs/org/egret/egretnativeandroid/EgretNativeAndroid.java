/*
 * Stand-in for the Egret native runtime, the engine that would render the game page: it keeps the
 * URL it was started on, an empty root view, the runtime's state and what native code sent to the
 * game. callFromGame plays the game's JavaScript, calling an interface that native code registered.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Map<String, List<String>> sent = new HashMap<>();
    private FrameLayout rootLayout;
    private String url;
    private String state = "created";

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Log.d(TAG, "load " + url);
        this.url = url;
        rootLayout = new FrameLayout(context);
        setState("running");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** Native code sends a message to the game's JavaScript. */
    public void callExternalInterface(String name, String message) {
        Log.d(TAG, "to game on " + name + ": " + message);
        getSent(name).add(message);
    }

    /** What native code has sent to the game on that interface. */
    public List<String> getSent(String name) {
        return sent.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /** The game's JavaScript calls the native interface registered under that name. */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void pause() {
        setState("paused");
    }

    public void resume() {
        setState("running");
    }

    public void exitGame() {
        setState("exited");
    }

    private void setState(String state) {
        this.state = state;
        Log.d(TAG, state);
    }
}
