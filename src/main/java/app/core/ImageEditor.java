/*
 * Keeps one shared picture, a pending preview and a modified flag, which screens use on the main
 * thread. execute captures the picture when it is called and runs the filter on ThreadPool. It
 * posts the start notice and the result back through one main-looper Handler, so they arrive in
 * that order. commit then promotes the preview, and markSaved clears the flag that setBitmap and
 * commit raise.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * The one picture that every editing screen works on, with the preview of the last filter run.
 */
public class ImageEditor {
    private static final ImageEditor INSTANCE = new ImageEditor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Bitmap previewBitmap;
    /**
     * Holds one listener at a time: a new one replaces the old and hears every later execute.
     */
    private EditSessionListener listener;
    private boolean modified;

    public static ImageEditor getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the picture and marks it modified. A preview of the earlier picture is dropped.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.previewBitmap = null;
        this.modified = true;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setListener(EditSessionListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the filter to the current picture off the main thread. The result becomes the
     * preview; the listener hears of the start and of the result on the main thread.
     */
    public void execute(final Filter filter) {
        // Taken now, so a setBitmap during the run does not change what this filter reads.
        final Bitmap source = bitmap;
        // Posted before the work is queued, so onProcessStart reaches the listener ahead of
        // onProcessFinished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProcessStart();
                }
            }
        });
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filter.apply(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        previewBitmap = result;
                        if (listener != null) {
                            listener.onProcessFinished(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the preview the picture. With no preview the picture stays.
     */
    public void commit() {
        if (previewBitmap != null) {
            bitmap = previewBitmap;
            previewBitmap = null;
            modified = true;
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void markSaved() {
        modified = false;
    }
}
