package com.dream.virtual.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.virtual.tattoo.activity.FeedbackActivity;
import com.dream.virtual.tattoo.activity.MainActivity;
import com.dream.virtual.tattoo.activity.SettingsActivity;
import com.tattoo.photo.editor.design.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.LoadingDialog;
import app.stub.StandInServer;

public class NetworkTest extends AppTest {
    private StandInServer server;
    private File stored;

    private void serve(String catalogue) throws Exception {
        File file = File.createTempFile("catalogue", ".properties");
        Files.write(file.toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
        stored = File.createTempFile("feedback", ".txt");
        server = AppStart.startServer(file, stored);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SettingsActivity settings(MainActivity main) throws Exception {
        return open(main, R.id.ef);
    }

    private static TextView checkForUpdate(SettingsActivity settings) throws Exception {
        click(settings, R.id.f0);
        waitUntil(() -> settings.findViewById(android.support.design.R.id.snackbar_text) != null);
        return settings.findViewById(android.support.design.R.id.snackbar_text);
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() throws Exception {
        serve("com.tattoo.photo.editor.design=2\n");
        SettingsActivity settings = settings(home());
        click(settings, R.id.f0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.g1), ((TextView) dialog.findViewById(R.id.jk)).getText().toString());
        dialog.findViewById(R.id.jm).performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.tattoo.photo.editor.design", market.getDataString());

        click(settings, R.id.f0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        LoadingDialog again = (LoadingDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.jl).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void theSameVersionSaysItIsTheLatest() throws Exception {
        serve("com.tattoo.photo.editor.design=1\n");
        SettingsActivity settings = settings(home());
        TextView message = checkForUpdate(settings);
        assertEquals(settings.getString(R.string.fz), message.getText().toString());
        assertEquals(settings.getResources().getColor(R.color.accent), message.getCurrentTextColor());
        assertEquals(Gravity.CENTER, message.getGravity() & Gravity.CENTER);
    }

    @Test
    public void anUnknownPackageOrNoServerSaysTheCheckFailed() throws Exception {
        serve("other.package=5\n");
        MainActivity main = home();
        SettingsActivity settings = settings(main);
        assertEquals(settings.getString(R.string.da), checkForUpdate(settings).getText().toString());
        server.stop();
        assertEquals(settings.getString(R.string.da), checkForUpdate(settings(main)).getText().toString());
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        assertEquals(settings.getString(R.string.da), checkForUpdate(settings(main)).getText().toString());
        failing.stop(0);
    }

    private static FeedbackActivity feedback() throws Exception {
        SettingsActivity settings = settings(home());
        return open(settings, R.id.ez);
    }

    @Test
    public void feedbackCountsChecksAndPostsToTheServer() throws Exception {
        serve("");
        FeedbackActivity feedback = feedback();
        TextView counter = feedback.findViewById(R.id.du);
        View submit = feedback.findViewById(R.id.dq);
        EditText content = feedback.findViewById(R.id.dt);
        EditText email = feedback.findViewById(R.id.dw);
        String unit = " " + feedback.getString(R.string.ec);
        assertEquals("400" + unit, counter.getText().toString());
        content.setText("Great ink");
        assertEquals("391" + unit, counter.getText().toString());
        assertFalse(submit.isEnabled());
        email.setText("   ");
        assertFalse(submit.isEnabled());
        email.setText("not-an-address");
        assertTrue(submit.isEnabled());
        content.setText("  ");
        assertFalse(submit.isEnabled());
        content.setText("Great ink");

        click(feedback, R.id.dq);
        assertEquals("Please fill in the correct email address", ShadowToast.getTextOfLatestToast());
        email.setText("ink.fan@mail.example.com");
        ConnectivityManager network = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(feedback, R.id.dq);
        assertEquals(feedback.getString(R.string.ds), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored.length());

        shadowOf(network).setActiveNetworkInfo(online);
        click(feedback, R.id.dq);
        waitUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.eh), ShadowToast.getTextOfLatestToast());
        assertEquals("ink.fan@mail.example.com\tGreat ink\n", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void feedbackToastsTheErrorAndClosesWhenThePostFails() throws Exception {
        serve("");
        server.stop();
        FeedbackActivity feedback = feedback();
        ((EditText) feedback.findViewById(R.id.dt)).setText("Great ink");
        ((EditText) feedback.findViewById(R.id.dw)).setText("ink@example.com");
        click(feedback, R.id.dq);
        waitUntil(feedback::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request failed"));
    }
}
