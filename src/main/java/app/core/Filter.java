/*
 * The common shape of the edit commands that ImageEditor.execute runs on a worker thread.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * An edit of the picture: gives a new bitmap and leaves its source as it was.
 */
public interface Filter {
    Bitmap apply(Bitmap src);

    String getName();
}
