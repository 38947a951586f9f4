/*
 * Rotates by building a Matrix turned by the angle and letting Bitmap.createBitmap draw the whole
 * source through it, with filtering on.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns the picture by an angle in degrees; the result is large enough to hold the turned picture.
 */
public class RotateCommand implements Filter {
    /**
     * 0 with the no-argument constructor; setAngle lets one command be reused.
     */
    private int angle;

    public RotateCommand() {
    }

    public RotateCommand(int angle) {
        this.angle = angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public String getName() {
        return getClass().getName();
    }
}
