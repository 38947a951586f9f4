/*
 * Tries filters on the shared picture and keeps one. Each button registers this activity as
 * ImageEditor's listener and runs a filter. onProcessStart locks confirm and cancel until
 * onProcessFinished shows the result and unlocks them. Confirm calls commit, so with no finished
 * result the picture stays as it was.
 */
package com.dream.virtual.tattoo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.tattoo.photo.editor.design.R;

import app.core.EditSessionListener;
import app.core.Filter;
import app.core.ImageEditor;
import app.core.SepiaFilter;
import app.core.SharpenFilter;

/**
 * Filters: each button runs its filter on the picture and shows the result; confirm keeps the last
 * result, cancel leaves the picture.
 */
public class PickActivity extends BaseActivity implements EditSessionListener {
    private ImageView imageView;
    private View confirmButton;
    private View cancelButton;
    private ImageEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cy);
        editor = ImageEditor.getInstance();
        imageView = findViewById(R.id.e3);
        // Shows the picture itself; filter results appear only as previews until confirm.
        imageView.setImageBitmap(editor.getBitmap());
        findViewById(R.id.o3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(new SepiaFilter());
            }
        });
        findViewById(R.id.o4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A centre of 9 makes the kernel sum, and so the factor, 1.
                applyFilter(new SharpenFilter(9));
            }
        });
        confirmButton = findViewById(R.id.hv);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.commit();
                finish();
            }
        });
        cancelButton = findViewById(R.id.hu);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void applyFilter(Filter filter) {
        // Set again on each run, because the editor is shared and another screen may have replaced
        // its listener.
        editor.setListener(this);
        editor.execute(filter);
    }

    @Override
    public void onProcessStart() {
        // Locking the buttons while a filter runs keeps confirm from committing before the result
        // arrives.
        confirmButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void onProcessFinished(Bitmap result) {
        confirmButton.setEnabled(true);
        cancelButton.setEnabled(true);
        // Displays the result only; the picture itself changes when confirm commits it.
        imageView.setImageBitmap(result);
    }
}
