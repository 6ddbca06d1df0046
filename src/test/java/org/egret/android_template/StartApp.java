/*
 * Uses AppTestBase's helpers without extending it, so no server is started or stopped for it
 * automatically. It probes the port itself and stops only a server that it started. After sending
 * the messages, it waits until MainActivity has logged one 上报 answer for each report_ message. It
 * then prints the runtime's URL and state, the overlays, and what was sent on sendToJS.
 */
package org.egret.android_template;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ds.wlshz.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;

import xmserver.XmServer;

/**
 * The program's start, with Robolectric as the Android host: starts the stand-in server when nothing
 * listens on the configured port, runs SecondActivity until the game loads, sends each of
 * -Dmessages to "sendToNative" as the game's JavaScript would, and prints what the screen holds.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dmessages=progress_45,start_game,report_level
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Copies Robolectric's captured log output to standard output while the program runs.
        ShadowLog.stream = System.out;
        XmServer server = null;
        // A successful connection means a server already listens on the port. A refused one
        // throws, and the catch then starts a server here.
        try (Socket socket = new Socket("127.0.0.1", AppTestBase.serverPort())) {
            System.out.println("XmSdk server already listening on " + socket.getRemoteSocketAddress());
        } catch (IOException e) {
            server = new XmServer(AppTestBase.serverPort()).start();
        }
        SecondActivity activity = AppTestBase.startGame();
        EgretNativeAndroid runtime = AppTestBase.runtime(activity);
        int reports = 0;
        // With no messages property, the split yields one empty string, which is skipped.
        for (String message : System.getProperty("messages", "").split(",")) {
            if (message.isEmpty()) continue;
            AppTestBase.fromGame(activity, "sendToNative", message);
            if (message.startsWith("report_")) reports++;
        }
        // Copied into an effectively final local for the lambda. With no report messages it is
        // zero, and the wait ends at once.
        int answers = reports;
        AppTestBase.waitFor(() -> AppTestBase.logs("MainActivity").stream()
                .filter(log -> log.startsWith("Get message: 上报")).count() == answers);
        ProgressBar bar = activity.findViewById(R.id.bar);
        TextView text = activity.findViewById(R.id.tv_show);
        View image = ReflectionHelpers.getField(activity, "image");
        View preloadView = ReflectionHelpers.getField(activity, "preloadView");
        System.out.println("game URL: " + runtime.getUrl());
        System.out.println("runtime: " + runtime.getState());
        System.out.println("background image: " + (image.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("progress panel: " + (preloadView.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", bar " + bar.getProgress() + ", text \"" + text.getText() + "\"");
        System.out.println("sent to the game on sendToJS: " + runtime.getSent("sendToJS"));
        // Only a server started here is stopped; one that was already listening keeps running.
        if (server != null) server.stop();
    }
}
