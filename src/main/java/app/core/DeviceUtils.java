/*
 * Static helpers read display metrics, open the store page, check connectivity and turn a picked
 * image file URI into a media store URI. Each one works through the application context held by
 * AppContext.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtils {

    public static int dpToPx(float dp) {
        Resources r = AppContext.getAppContext().getResources();
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) AppContext.getAppContext().
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) AppContext.getAppContext().
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenWidthDp() {
        final DisplayMetrics displayMetrics = AppContext.getAppContext().getResources()
                .getDisplayMetrics();
        // Pixels divided by density, then truncated: 1080 px at density 2.625 gives 411 dp.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    public static int getScreenHeightDp() {
        final DisplayMetrics displayMetrics = AppContext.getAppContext().getResources()
                .getDisplayMetrics();
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }


    public static void openMarket() {
        try {
            String packageName = AppContext.getAppContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getAppContext().startActivity(intent);
        } catch (Exception e) {

        }
    }


    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getAppContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Having no active network gives false instead of an exception.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Uri getImageUriFromIntent(Intent data) {
        Uri uri = data.getData();
        data.getType();
        // Only file URIs are resolved; any other scheme is returned unchanged.
        if (uri.getScheme().equals("file")) {
            String path = uri.getEncodedPath();
            if (path != null) {
                // Decoding lets the path match the raw path stored in the DATA column.
                path = Uri.decode(path);
                ContentResolver cr = AppContext.getAppContext().getContentResolver();
                StringBuffer buff = new StringBuffer();
                // The path is bound as a selection argument, not joined into the selection text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                cur.moveToFirst();
                int idx = 0;
                // The loop keeps the id of the last matching row; 0 after the loop means no row
                // matched.
                while (!cur.isAfterLast()) {
                    idx = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    cur.moveToNext();
                }
                cur.close();
                if (idx == 0) {
                    return uri;
                } else {
                    // Appends the found id to the external images content path.
                    Uri u = Uri.parse("content://media/external/images/media/" + idx);
                    if (u != null) {
                        return u;
                    }
                }
            }
        }
        return uri;
    }

}
