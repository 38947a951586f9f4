/*
 * ImageView offering only a context constructor, so it must be created in code.
 */
package com.myandroid.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * A sticker laid over the picture.
 */
public class myView extends ImageView {
    public myView(Context context) {
        super(context);
    }
}
