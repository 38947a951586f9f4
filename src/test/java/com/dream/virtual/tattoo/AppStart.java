/*
 * Shared entry points for app-level Robolectric tests: startServer reroutes network traffic,
 * launch follows the launcher intent through a forwarding first screen, and screenshot renders the
 * decor view to a PNG. The start test chains them and stops the server in finally, even when
 * launch fails.
 */
package com.dream.virtual.tattoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import app.stub.StandInServer;

/**
 * The app's start in this host, doing the launcher's part: Robolectric creates the application
 * from the manifest; this launches the MAIN/LAUNCHER activity with the launcher's intent (and the
 * screen that it forwards to), with the stand-in server answering the app's http hosts, saves
 * target/start.png and prints the activity on screen. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Points the JVM's http and https proxies, and so the app's fixed hosts, at the stand-in server,
     * whose certificate https connections trust.
     */
    public static StandInServer startServer(File catalogue, File feedback) throws IOException {
        // Port 0 lets the system pick a free port, read back through port() and tunnelPort().
        StandInServer server = StandInServer.start(0, catalogue, feedback);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // Https goes through a separate tunnel port, not the plain http port.
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        // Replaces the process-wide default socket factory, so every later HttpsURLConnection in
        // the JVM uses the server's TLS context.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
        return server;
    }

    /**
     * Launches the activity that the manifest names for the launcher, as a device does. When it
     * finishes at once having started another, opens that one and returns it.
     */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = AppTest.open(intent);
        // Only a launcher that has already finished counts as forwarding. getNextStartedActivity
        // removes the intent it returns from the shadow's queue.
        Intent started = launcher.isFinishing() ? shadowOf(launcher).getNextStartedActivity() : null;
        return started == null ? launcher : AppTest.open(started);
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Uses the size from the layout done by setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument since it is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        StandInServer server = startServer(StandInServer.CATALOGUE, new File("target/feedback.txt"));
        try {
            Activity activity = launch();
            screenshot(activity, new File("target/start.png"));
            System.out.println("On screen: " + activity.getClass().getName());
        } finally {
            server.stop();
        }
    }
}
