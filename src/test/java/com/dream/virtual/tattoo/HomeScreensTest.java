/*
 * Tests the screens before and around the editor: the launcher path through the consent screen,
 * how the consent choice is stored, the terms web page, the gallery and camera picks from home,
 * the gift toast and the settings toggles. Each test starts from AppStart.launch or AppTest.home
 * and follows started intents with next. Stored options are read back through SettingsPrefs,
 * FlagPrefs and SwipeSdk.
 */
package com.dream.virtual.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.virtual.tattoo.activity.FeedbackActivity;
import com.dream.virtual.tattoo.activity.HideIconActivity;
import com.dream.virtual.tattoo.activity.InitActivity;
import com.dream.virtual.tattoo.activity.MainActivity;
import com.dream.virtual.tattoo.activity.RedactActivity;
import com.dream.virtual.tattoo.activity.SettingsActivity;
import com.dream.virtual.tattoo.activity.StartActivity;
import com.dream.virtual.tattoo.activity.TermsActivity;
import com.google.android.gms.swipe.SwipeSdk;
import com.tattoo.photo.editor.design.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.core.FlagPrefs;
import app.core.ImageEditor;
import app.core.SettingsPrefs;

public class HomeScreensTest extends AppTest {

    @Test
    public void launchPassesThroughHideIconToTheConsentScreenOnAFirstRun() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry is HideIconActivity, which on a first run forwards to
        // StartActivity.
        assertEquals(HideIconActivity.class.getName(), launcher.getComponent().getClassName());
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof StartActivity);
        // The consent text ends with a space and the e4 string.
        assertTrue(((TextView) activity.findViewById(R.id.f7)).getText().toString().endsWith(" " + activity.getString(R.string.e4)));
    }

    private static StartActivity startWithBox(boolean checked) throws Exception {
        StartActivity start = (StartActivity) AppStart.launch();
        ((CheckBox) start.findViewById(R.id.f4)).setChecked(checked);
        // The box state is set before f6 is tapped, so it decides every stored option.
        click(start, R.id.f6);
        return start;
    }

    private static boolean[] storedChoice() {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        // Five flags from three stores; each test expects them all to be equal.
        return new boolean[]{prefs.getOptionOne(), prefs.getOptionTwo(), prefs.getOptionThree(),
                FlagPrefs.getInstance().getOptionFour(), SwipeSdk.isEnable()};
    }

    @Test
    public void startStoresTheChoiceAndOpensHome() throws Exception {
        StartActivity start = startWithBox(true);
        assertTrue(start.isFinishing());
        assertTrue(next(start) instanceof MainActivity);
        for (boolean option : storedChoice()) {
            assertTrue(option);
        }
    }

    @Test
    public void startWithTheBoxUncheckedTurnsEverythingOff() throws Exception {
        // Turned on first, so the test shows that an unchecked box turns it off.
        SwipeSdk.setEnable(true);
        assertTrue(next(startWithBox(false)) instanceof MainActivity);
        for (boolean option : storedChoice()) {
            assertFalse(option);
        }
    }

    @Test
    public void laterStartsGoThroughInitToHome() throws Exception {
        startWithBox(true);
        // Drops the intents left by the first run, so that next sees only this launch's starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Once consent is stored, the start screen finishes at once and forwards to init, which
        // forwards to home.
        Activity start = AppStart.launch();
        assertTrue(start.isFinishing());
        Activity init = next(start);
        assertTrue(init instanceof InitActivity);
        assertTrue(init.isFinishing());
        assertTrue(next(init) instanceof MainActivity);
    }

    private static TermsActivity openTerms() throws Exception {
        Activity start = AppStart.launch();
        // The first clickable span in the consent text opens the terms screen.
        TextView consent = (TextView) start.findViewById(R.id.f7);
        ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)[0].onClick(consent);
        return next(start);
    }

    @Test
    public void termsLinkLoadsThePrivacyPage() throws Exception {
        TermsActivity terms = openTerms();
        WebView page = terms.findViewById(R.id.f_);
        View progress = terms.findViewById(R.id.progressBar);
        assertEquals("https://app-policy.example/privacy", shadowOf(page).getLastLoadedUrl());
        // The progress bar shows and the page stays hidden until onPageFinished swaps them.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://app-policy.example/privacy");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        // f8 closes the terms screen.
        click(terms, R.id.f8);
        assertTrue(terms.isFinishing());
    }

    private static void failLoad(WebView page, boolean mainFrame) {
        // Feeds the page's client a failed request for the privacy url, for the main frame or for
        // a subframe.
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://app-policy.example/privacy"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "unreachable"; }
        });
    }

    @Test
    public void termsCloseWithAToastOfflineOrWhenThePageFails() throws Exception {
        TermsActivity terms = openTerms();
        WebView page = terms.findViewById(R.id.f_);
        // A subframe failure leaves the screen open; a main-frame failure closes it with the dt
        // toast.
        failLoad(page, false);
        assertFalse(terms.isFinishing());
        failLoad(page, true);
        assertTrue(terms.isFinishing());
        assertEquals(terms.getString(R.string.dt), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With no active network, the terms screen closes at once with the same toast and never
        // loads a url.
        shadowOf((ConnectivityManager) terms.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TermsActivity offline = openTerms();
        assertTrue(offline.isFinishing());
        assertNull(shadowOf(offline.<WebView>findViewById(R.id.f_)).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.dt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickOpensTheEditorOnThePicture() throws Exception {
        RedactActivity editor = editor(picture(40, 30, 0xff336699));
        // The editor is started with the picked uri as a string extra under the dg key.
        assertEquals("content://media/external/images/media/7", editor.getIntent().getStringExtra(editor.getString(R.string.dg)));
        assertEquals(0xff336699, ImageEditor.getInstance().getBitmap().getPixel(20, 15));
    }

    @Test
    public void aFilePickedFromTheGalleryOpensByItsMediaId() throws Exception {
        MainActivity main = home();
        click(main, R.id.eg);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A file uri from the picker is looked up in the media provider and replaced by its
        // content uri, and the provider's query answers id 7.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/ink.png")));
        assertEquals("content://media/external/images/media/7", shadowOf(main).getNextStartedActivity().getStringExtra(main.getString(R.string.dg)));
        // The app must close the cursor that the lookup returned.
        assertTrue(MediaProvider.QUERIED.get(0).isClosed());
    }

    @Test
    public void cameraCaptureOpensTheEditorOnTheTakenPhoto() throws Exception {
        MainActivity main = home();
        click(main, R.id.eh);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture target lives in the package's folder on external storage, and its path is
        // already scanned before the camera answers.
        File photo = new File(Environment.getExternalStorageDirectory(), main.getPackageName() + "/temp_photo.jpg");
        assertTrue(MediaProvider.SCANNED.contains(photo.getPath()));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG bytes under a .jpg name; decoding goes by the content, not the extension.
            out.write(png(picture(30, 20, 0xff884422)));
        }
        // A capture result carries no data, so the editor is opened on the file uri instead.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        RedactActivity editor = next(main);
        assertEquals(Uri.fromFile(photo).toString(), editor.getIntent().getStringExtra(editor.getString(R.string.dg)));
        assertEquals(0xff884422, ImageEditor.getInstance().getBitmap().getPixel(5, 5));
    }

    @Test
    public void aCancelledPickOpensNothing() throws Exception {
        MainActivity main = home();
        click(main, R.id.eg);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After a cancel, the only started intent is the pick itself; nothing else follows.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void giftShowsItsMessageInThePrimaryColour() throws Exception {
        MainActivity main = home();
        click(main, R.id.ee);
        // The toast uses a custom TextView rather than the default layout.
        TextView message = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("gift_ad", message.getText().toString());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), message.getCurrentTextColor());
    }

    private static void assertIcon(Activity activity, int id, boolean on) {
        // Icons are compared by constant state: hv when the option is on, g9 when it is off.
        assertSame(activity.getDrawable(on ? R.drawable.hv : R.drawable.g9).getConstantState(),
                ((ImageView) activity.findViewById(id)).getDrawable().getConstantState());
    }

    @Test
    public void settingsTogglesFlipTheStoredValueAndTheIcon() throws Exception {
        MainActivity main = home();
        SettingsActivity settings = open(main, R.id.ef);
        // Five toggles, all on after the consent run, each flipped off along with its icon.
        int[] toggles = {R.id.el, R.id.eo, R.id.er, R.id.eu, R.id.ex};
        for (int toggle : toggles) {
            assertIcon(settings, toggle, true);
            click(settings, toggle);
            assertIcon(settings, toggle, false);
        }
        // Tapping all five toggles turns every stored flag off.
        for (boolean option : storedChoice()) {
            assertFalse(option);
        }
        SettingsPrefs.getInstance().setOptionTwo(true);
        // A change made outside the screen shows after the screen is resumed.
        back(settings);
        assertIcon(settings, R.id.eo, true);

        // ey opens the terms screen and ez the feedback screen.
        click(settings, R.id.ey);
        assertTrue(next(settings) instanceof TermsActivity);
        click(settings, R.id.ez);
        assertTrue(next(settings) instanceof FeedbackActivity);
    }
}
