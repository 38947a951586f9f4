/*
 * Places text over the shared picture and draws it in. Edits are mirrored into an
 * AutomateTextView, the colour button opens ColorPickerDialog with the current colour, and confirm
 * passes drawText's new bitmap to ImageEditor.setBitmap.
 */
package com.dream.virtual.tattoo.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.dream.virtual.tattoo.view.AutomateTextView;
import com.tattoo.photo.editor.design.R;

import app.core.ColorPickerDialog;
import app.core.ImageEditor;

/**
 * Writes text on the picture: the typed text stands over the picture, where the finger drags it,
 * in the colour picked in ColorPickerDialog. Confirm draws it into the picture.
 */
public class CharacterActivitCy extends BaseActivity {
    private ImageView imageView;
    private AutomateTextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx);
        imageView = findViewById(R.id.e3);
        imageView.setImageBitmap(ImageEditor.getInstance().getBitmap());
        textView = findViewById(R.id.o0);
        ((EditText) findViewById(R.id.o1)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts, and it copies the whole text each time, so every
                // edit replaces the shown text.
                textView.setText(s.toString());
            }
        });
        findViewById(R.id.o2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog(CharacterActivitCy.this, textView.getCurrentTextColor(),
                        new ColorPickerDialog.ColorCallback() {
                            @Override
                            public void onColorPicked(int color) {
                                textView.setTextColor(color);
                            }
                        }).show();
            }
        });
        findViewById(R.id.hv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new bitmap replaces the picture outright; leaving by cancel changes nothing.
                ImageEditor.getInstance().setBitmap(drawText());
                finish();
            }
        });
        findViewById(R.id.hu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A copy of the picture with the text drawn where it stands over the picture on screen.
     */
    private Bitmap drawText() {
        // The copy is mutable ARGB_8888 because a Canvas draws only into a mutable bitmap, and the
        // shared picture stays untouched.
        Bitmap picture = ImageEditor.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(picture);
        Matrix viewToPicture = new Matrix();
        // The image matrix maps picture pixels to view pixels, and its inverse maps drawing back
        // into picture pixels. For example, a picture shown at half scale is doubled, so text 20
        // view pixels tall draws 40 pixels tall.
        imageView.getImageMatrix().invert(viewToPicture);
        canvas.concat(viewToPicture);
        // Offsets by the text view's position relative to the image view, both measured in their
        // parent's coordinates.
        canvas.translate(textView.getX() - imageView.getX(), textView.getY() - imageView.getY());
        textView.draw(canvas);
        return picture;
    }
}
