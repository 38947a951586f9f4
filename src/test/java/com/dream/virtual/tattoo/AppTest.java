/*
 * Base class holding the helpers the screen tests share. Each opened activity's controller is kept
 * in a static map, taps are followed by draining the main looper, and next() opens whatever intent
 * the previous screen started. A media provider registered for MediaStore.AUTHORITY records scans
 * and queries. freshDevice resets all this static state before every test, so one test's screens
 * and records never leak into the next.
 */
package com.dream.virtual.tattoo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;

import com.dream.virtual.tattoo.activity.MainActivity;
import com.dream.virtual.tattoo.activity.RedactActivity;
import com.dream.virtual.tattoo.activity.StartActivity;
import com.tattoo.photo.editor.design.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as it joins its screens: each screen is opened with the intent that the one before
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Filled by open and read by back; activities not opened through open have no entry.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    @Before
    public void freshDevice() {
        CONTROLLERS.clear();
        MediaProvider.SCANNED.clear();
        MediaProvider.QUERIED.clear();
        // Registers a new provider instance for the media authority in each test's fresh
        // application.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media provider, as far as the framework calls it when it scans a file (the
     * media scanner, and file:// uris handed to other apps): it records each scanned path. Each
     * query finds the picture with id 7.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * The synchronized list and method let waitUntil read it while scans are being added.
         */
        public static final List<String> SCANNED = Collections.synchronizedList(new ArrayList<>());
        /**
         * Each query's cursor is kept so tests can check that the app closed it.
         */
        public static final List<Cursor> QUERIED = new ArrayList<>();

        @Override
        public synchronized Bundle call(String method, String arg, Bundle extras) {
            SCANNED.add(arg);
            Bundle out = new Bundle();
            // The returned uri ends with the scan count; e.g. the first scan yields .../media/1.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + SCANNED.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID});
            // Always one row with id 7, whatever uri, projection or selection is asked for.
            rows.addRow(new Object[]{7});
            QUERIED.add(rows);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name an explicit component whose class is an Activity; asSubclass throws
        // ClassCastException otherwise.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return (T) controller.get();
    }

    /**
     * Opens the screen that the given one started last.
     */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Consumes the most recently started intent, so calling next twice needs two starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return open(intent);
    }

    /**
     * Taps the button and opens the screen that it starts.
     */
    public static <T extends Activity> T open(Activity from, int button) throws Exception {
        click(from, button);
        return next(from);
    }

    /**
     * Brings a screen back to the front, as when the one above it finishes.
     */
    public static void back(Activity activity) {
        // Pause then resume reruns the activity's resume callbacks, as a return to the front
        // would.
        CONTROLLERS.get(activity).pause().resume();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        // Runs every task queued on the main looper, including posts made during the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the background work that it waits for has answered.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep, about ten seconds, each followed by draining the
        // main looper so its callbacks can run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    /**
     * From the app's start, through the consent screen with the box checked, to home.
     */
    public static MainActivity home() throws Exception {
        StartActivity start = (StartActivity) AppStart.launch();
        ((CheckBox) start.findViewById(R.id.f4)).setChecked(true);
        // With the consent box ticked before the tap, home is reached with every option on.
        return open(start, R.id.f6);
    }

    /**
     * Home's gallery button, answered with the picture: the editor opens on it.
     */
    public static RedactActivity editor(Bitmap picture) throws Exception {
        MainActivity main = home();
        click(main, R.id.eg);
        // The gallery tap starts an activity for result; its intent is needed to address the
        // result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The picture's PNG bytes are served for the same uri that the result carries, which the
        // test's media provider also reports as id 7.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(picture)));
        // Delivering RESULT_OK with that uri makes home start the editor, which next opens.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return next(main);
    }

    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
