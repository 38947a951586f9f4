/*
 * Rotates the editor's current picture, either in 90-degree steps with left and right buttons or
 * with a seek bar. Each change builds a RotateCommand carrying the total angle held in
 * rotationAngle and runs it on the editor with this screen as listener. onProcessFinished shows
 * the rotated bitmap and keeps it in resultBitmap. Only the confirm button writes resultBitmap
 * back to the editor and commits; cancelling just closes the screen. State handed over across a
 * configuration change restores the shown bitmap, the slider position and a running-job flag.
 */
package com.dream.virtual.tattoo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.tattoo.photo.editor.design.R;

import app.core.EditSessionListener;
import app.core.ImageEditor;
import app.core.RotateCommand;

/**
 * Implements an Activity which lets the user rotate the current picture
 * Responsible for UI controls.
 *
 */

public class RecycleActivity extends BaseActivity implements EditSessionListener {
    /**
     * Last rotated bitmap from onProcessFinished; null until a rotation finishes.
     */
    Bitmap resultBitmap;
    /**
     * Total rotation in degrees; rotateBy keeps it below 360, and applySliderRotation sets it
     * straight from the slider.
     */
    private int rotationAngle = 0;

    private ImageView imageView;
    private TextView confirmButton;
    private ImageButton cancelButton;
    private ImageEditor editor;
    private ImageButton rotateLeftButton;
    private ImageButton rotateRightButton;
    private SeekBar rotationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cz);
        initViews();
    }

    /**
     * 初始化控件并设置监听
     */
    private void initViews() {
        editor = ImageEditor.getInstance();
        imageView = findViewById(R.id.e3);
        rotationBar = findViewById(R.id.nx);
        confirmButton = findViewById(R.id.hv);
        confirmButton.setOnClickListener(confirmListener);
        cancelButton = findViewById(R.id.hu);
        cancelButton.setOnClickListener(cancelListener);
        loadInitialBitmap();
        // Attached after loadInitialBitmap, so the setProgress call in restoreState does not reach
        // sliderListener.
        rotationBar.setOnSeekBarChangeListener(sliderListener);
        rotateLeftButton = findViewById(R.id.ny);
        rotateRightButton = findViewById(R.id.nz);
        rotateLeftButton.setOnClickListener(rotateLeftListener);
        rotateRightButton.setOnClickListener(rotateRightListener);

        // Tints the track with the accent colour; the thumb is tinted only from Jelly Bean on,
        // where SeekBar.getThumb exists.
        rotationBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.accent),
                PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rotationBar.getThumb().setColorFilter(getResources().getColor(R.color.accent),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    private void loadInitialBitmap() {
        Object retained = getLastNonConfigurationInstance();
        if (retained == null) {
            imageView.setImageBitmap(editor.getBitmap());
        } else
            restoreState(retained);
    }

    private void restoreState(Object retained) {
        Bundle bundle = (Bundle) retained;
        int bitmapMode = bundle.getInt("BITMAP");
        int sliderState = bundle.getInt("SLIDER_STATE");
        boolean isRunning = bundle.getBoolean("IS_RUNNING");

        // Mode 1 shows the editor's preview bitmap; any other value shows the main bitmap.
        if (bitmapMode == 1) {
            imageView.setImageBitmap(editor.getPreviewBitmap());
        } else
            imageView.setImageBitmap(editor.getBitmap());

        rotationBar.setProgress(sliderState);

        if (isRunning) {
            onProcessStart();
            editor.setListener(this);
        }
    }

    private void applySliderRotation() {
        // The slider's progress is used directly as the absolute angle, and rotationAngle is
        // synced so the buttons continue from it.
        RotateCommand command = new RotateCommand(rotationBar.getProgress());
        rotationAngle = rotationBar.getProgress();
        editor.setListener(this);
        editor.execute(command);
    }

    /**
     * 设置按钮不可点击
     */
    @Override
    public void onProcessStart() {
        confirmButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * 图片矫正完成
     */
    @Override
    public void onProcessFinished(Bitmap bitmapBg) {
        confirmButton.setEnabled(true);
        cancelButton.setEnabled(true);
        // Only the view and resultBitmap change here; the screen stays open for further turns.
        imageView.setImageBitmap(bitmapBg);
        this.resultBitmap = bitmapBg;
        imageView.invalidate();
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_OK);
            // The editor is left untouched unless confirm is pressed; with no turn made the
            // picture stays.
            if (resultBitmap != null)
                ImageEditor.getInstance().setBitmap(resultBitmap);
            // commit runs even when no rotation has finished.
            editor.commit();
            finish();
        }
    };

    /**
     * 点击按钮，取消并关闭界面
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };
    private View.OnClickListener rotateLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning left adds 270, which is the same as subtracting 90 modulo 360.
            rotateBy(270);

        }
    };
    private View.OnClickListener rotateRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rotateBy(90);
        }
    };
    private SeekBar.OnSeekBarChangeListener sliderListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags of this bar rotate. setProgress calls from rotateBy report fromUser
            // false, so the button path does not run a second command.
            if (isSliderChange(seekBar, fromUser)) {
                applySliderRotation();
            }
        }

        private boolean isSliderChange(SeekBar seekBar, boolean fromUser) {
            return fromUser && seekBar.getId() == rotationBar.getId();
        }
    };

    /**
     * 在当前角度上加上传过来的angle(角度)，结果对 360 取余
     */
    private void rotateBy(final int angle) {
        final RotateCommand command = new RotateCommand();
        // From 0, a left turn gives 270; a right turn after that gives 360, which is reduced to 0.
        rotationAngle += angle;
        rotationAngle = rotationAngle % 360;
        command.setAngle(rotationAngle);
        // Moves the slider to match the new angle; SeekBar clamps the value to its own range.
        rotationBar.setProgress(rotationAngle);
        editor.setListener(this);
        editor.execute(command);
    }
}
