/*
 * Crops the editor's current picture to a region chosen on a CutImageView. Confirming builds a
 * CropCommand from the view's region of interest and runs it on the editor with this screen as
 * listener. onProcessFinished then shows the result, commits the editor and closes. Cancelling
 * closes without running a command. State handed over across a configuration change is read back
 * as a Bundle to restore the shown bitmap, the region and a running-job flag.
 */
package com.dream.virtual.tattoo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.dream.virtual.tattoo.view.CutImageView;
import com.tattoo.photo.editor.design.R;

import app.core.CropCommand;
import app.core.EditSessionListener;
import app.core.ImageEditor;

public class ReapActivity extends BaseActivity implements EditSessionListener {
    private TextView confirmButton;
    private ImageButton cancelButton;
    private CutImageView cutView;
    private ImageEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b5);
        initViews();
    }

    private void initViews() {
        editor = ImageEditor.getInstance();
        cutView = findViewById(R.id.e3);
        confirmButton = findViewById(R.id.hv);
        confirmButton.setOnClickListener(confirmListener);
        cancelButton = findViewById(R.id.hu);
        cancelButton.setOnClickListener(cancelListener);
        loadBitmap();
    }

    private void loadBitmap() {
        // Non-null only when a previous instance handed over state across a configuration change.
        Object retainedState = getLastNonConfigurationInstance();
        if (retainedState == null) {
            cutView.setImageBitmap(editor.getBitmap());
        } else {
            restoreState(retainedState);
        }
    }

    /**
     * Restores the previous state of this screen.
     */
    private void restoreState(Object state) {
        Bundle bundle = (Bundle) state;
        int flag = bundle.getInt("BITMAP");
        boolean isRunning = bundle.getBoolean("IS_RUNNING");
        String flattenedRoi = bundle.getString("FLATTEN_ROI");
        Rect roi = Rect.unflattenFromString(flattenedRoi);
        // Flag 1 selects the editor's preview bitmap. Any other value selects the main bitmap,
        // including a missing key, which reads as 0.
        if (flag == 1) {
            cutView.setImageBitmap(editor.getPreviewBitmap());
        } else {
            cutView.setImageBitmap(editor.getBitmap());
        }
        cutView.setRegionOfInterest(roi);
        // If a crop was still running, the buttons are disabled again and this instance becomes
        // the listener, so the finish callback reaches it.
        if (isRunning) {
            onProcessStart();
            editor.setListener(this);
        }
    }

    private void applyCrop() {
        CropCommand cmd = new CropCommand(cutView.getRegionOfInterest());
        // The listener is set before execute, so the editor's callbacks come to this screen.
        editor.setListener(this);
        editor.execute(cmd);
    }

    @Override
    public void onProcessStart() {
        confirmButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void onProcessFinished(Bitmap bitmapBg) {
        confirmButton.setEnabled(true);
        cancelButton.setEnabled(true);
        cutView.setImageBitmap(bitmapBg);
        cutView.invalidate();
        editor.commit();
        finish();
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result code is set now, but the screen only closes in onProcessFinished once the
            // crop is done.
            setResult(Activity.RESULT_OK);
            applyCrop();
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };

}
