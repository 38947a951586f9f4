/*
 * Lets the user pick a color in a TinctPaint view inside an alert dialog, starting from the given
 * color. When the positive button is pressed, the view's current color goes to the callback. One
 * shared listener handles both buttons by their which value.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.dream.virtual.tattoo.view.TinctPaint;

public class ColorPickerDialog extends AlertDialog {
    private final ColorCallback callback;
    private TinctPaint paint;
    /**
     * Field initializers run before the constructor body, but paint is read only inside onClick,
     * after the constructor has assigned it.
     */
    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The color is read at click time, so it reflects whatever the user changed in
                    // the view.
                    int color = paint.getColor();
                    callback.onColorPicked(color);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public ColorPickerDialog(Context context, int color, ColorCallback callback) {
        super(context);
        this.callback = callback;
        RelativeLayout rt = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        paint = new TinctPaint(context);
        paint.setColor(color);
        rt.addView(paint,params);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), listener);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), listener);
        setView(rt);
    }


    public interface ColorCallback {
        void onColorPicked(int color);
    }

}
