/*
 * Unlike the library's view, GIFs never animate.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GIF library's view, whose native decoder can't load on this host: an ImageView
 * that shows its drawable still.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
