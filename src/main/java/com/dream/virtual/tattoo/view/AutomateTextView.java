/*
 * TextView that always installs a DragTouchListener as its touch listener, whether it is built in
 * code or inflated from XML.
 */
package com.dream.virtual.tattoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.DragTouchListener;

/**
 * Text over the picture that the finger drags.
 */
public class AutomateTextView extends TextView {
    public AutomateTextView(Context context) {
        // Chains to the two-argument constructor with null attributes, so both paths set the same
        // listener.
        this(context, null);
    }

    public AutomateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DragTouchListener());
    }
}
