/*
 * Follows ImageEditor.execute so a screen can lock its controls and show the result.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * Told on the main thread when ImageEditor starts a filter and when its result is ready.
 */
public interface EditSessionListener {
    void onProcessStart();

    void onProcessFinished(Bitmap result);
}
