/*
 * Writes bitmaps as JPEG files into a folder named after the app at the root of external storage,
 * and creates the folder when it is missing. saveBitmapWithTimestamp names the file from the
 * current time.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import com.google.android.gms.cover.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ImageSaver {

    public static String saveBitmap(Bitmap bitmap, String name, Context c) {
        String savedImagePath = null;

        String saveDir = getSaveDirectory();
        savedImagePath = saveDir + "/" + name;

        try {
            FileOutputStream out = new FileOutputStream(savedImagePath);
            // Quality 100 keeps the most detail the JPEG encoder offers.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, because the exception is only printed.
        return savedImagePath;
    }

    private static String getSaveDirectory() {
        File appDir = null;
        final String appName = AppContext.getAppContext().getString(R.string.app_name);

        File sdCard = Environment.getExternalStorageDirectory();
        appDir = getOrCreateDir(sdCard, appName);
        return appDir.getPath();
    }

    private static File getOrCreateDir(File sdCard, final String appName) {
        File appDir;
        appDir = new File(sdCard, appName);
        if (!appDir.exists()) {
            // mkdir creates only this single level.
            appDir.mkdir();
        }
        return appDir;
    }


    public static String saveBitmapWithTimestamp(Bitmap bitmap, Context context) {
        return saveBitmap(bitmap, generateFileName(), context);
    }

    public static String generateFileName() {
        // kk is the hour from 1 to 24. Two saves within the same second get the same name, and the
        // second file overwrites the first.
        CharSequence now = DateFormat.format("yyyyMMdd_kkmmss", new Date());
        return "IMG_" + now + ".jpg";
    }

}
