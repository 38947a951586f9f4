/*
 * Crops by clamping the region to the bitmap's bounds and cutting that rectangle out with
 * Bitmap.createBitmap.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Cuts the picture to a region given in picture coordinates. The part of the region that lies
 * outside the picture is left out; a region that misses the picture keeps all of it.
 */
public class CropCommand implements Filter {
    private final Rect region;

    public CropCommand(Rect region) {
        this.region = region;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Rect bounds = new Rect(0, 0, src.getWidth(), src.getHeight());
        if (region != null) {
            // intersect changes bounds only when the rectangles overlap and returns false
            // otherwise, so a region that misses keeps the whole picture.
            bounds.intersect(region);
        }
        return Bitmap.createBitmap(src, bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    @Override
    public String getName() {
        return getClass().getName();
    }
}
