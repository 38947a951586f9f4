/*
 * Drags a view by adding each move's raw screen delta to its position.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger.
 */
public class DragTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setX(view.getX() + event.getRawX() - lastX);
            view.setY(view.getY() + event.getRawY() - lastY);
        }
        // Recording the point on every action, DOWN included, makes the first MOVE measure from
        // where the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
