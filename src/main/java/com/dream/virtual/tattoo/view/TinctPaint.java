/*
 * Custom view that paints twelve fixed colours as a four-column grid over the top three quarters
 * and fills the bottom quarter with the current colour. Touches are mapped back to a cell with the
 * same column width and cellHeight that onDraw uses. A hit calls setColor, which redraws the band.
 */
package com.dream.virtual.tattoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour picker: a grid of colours to choose from above a band in the chosen colour. A touch
 * on the grid chooses the colour under the finger.
 */
public class TinctPaint extends View {
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
            Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, 0xFFFF8800, 0xFF8800FF, 0xFF884400};
    private static final int COLUMNS = 4;
    /**
     * Twelve colours over four columns give three rows; a length not divisible by COLUMNS would
     * drop the last partial row from both drawing and hit-testing.
     */
    private static final int ROWS = COLORS.length / COLUMNS;
    private final Paint paint = new Paint();
    private int color = Color.BLACK;

    public TinctPaint(Context context) {
        super(context);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 240 dp square converted to pixels; resolveSize lets an exact or smaller
        // parent constraint win.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * The grid takes the top three quarters; the chosen colour fills the rest.
     */
    private float cellHeight() {
        // E.g. a height of 400 gives 400 * 0.75 / 3 = 100 pixels per row.
        return getHeight() * 0.75f / ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            float left = (i % COLUMNS) * cellWidth;
            float top = (i / COLUMNS) * cellHeight();
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight(), paint);
        }
        paint.setColor(color);
        canvas.drawRect(0, ROWS * cellHeight(), getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. a width of 400 and x = 250 give 250 * 4 / 400 = 2.5, truncated to column 2. Touches
        // on the bottom band give row 3 and fail the ROWS check.
        int column = (int) (event.getX() * COLUMNS / getWidth());
        int row = (int) (event.getY() / cellHeight());
        if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS) {
            setColor(COLORS[row * COLUMNS + column]);
        }
        return true;
    }
}
