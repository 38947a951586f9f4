/*
 * ImageView that turns a touch drag into a rectangle in picture coordinates and outlines it in
 * yellow on every draw. Touch points go through MatrixUtils.toImageCoords with the current image
 * matrix. onDraw maps the stored corners back with toViewCoords, so the outline follows the
 * picture however it is scaled.
 */
package com.dream.virtual.tattoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.core.MatrixUtils;

/**
 * Shows the picture; a finger drags out the crop region, which is drawn over it. The region is
 * kept in picture coordinates.
 */
public class CutImageView extends ImageView {
    private final Paint paint = new Paint();
    private Rect region;
    /**
     * Picture-coordinate point of the last ACTION_DOWN. It stays null until the first touch, which
     * keeps a stray move from setting a region.
     */
    private int[] start;

    public CutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.YELLOW);
    }

    /**
     * The drawn or set region; with none, the whole picture (null without a picture).
     */
    public Rect getRegionOfInterest() {
        Drawable drawable = getDrawable();
        if (region != null || drawable == null) {
            return region;
        }
        return new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setRegionOfInterest(Rect region) {
        this.region = region;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int[] point = MatrixUtils.toImageCoords(new int[]{(int) event.getX(), (int) event.getY()},
                getImageMatrix());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start = point;
        } else if (start != null && point[0] != start[0] && point[1] != start[1]) {
            // Every later event, moves and the up alike, stores a normalised rect only when both
            // coordinates differ from start, so a zero-width or zero-height region is never set;
            // e.g. start (60,40) and point (10,10) give Rect(10,10,60,40).
            setRegionOfInterest(new Rect(Math.min(start[0], point[0]), Math.min(start[1], point[1]),
                    Math.max(start[0], point[0]), Math.max(start[1], point[1])));
        }
        // Consuming every event keeps the moves and the up coming after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (region != null) {
            int[] topLeft = MatrixUtils.toViewCoords(new int[]{region.left, region.top}, getImageMatrix());
            int[] bottomRight = MatrixUtils.toViewCoords(new int[]{region.right, region.bottom},
                    getImageMatrix());
            canvas.drawRect(topLeft[0], topLeft[1], bottomRight[0], bottomRight[1], paint);
        }
    }
}
