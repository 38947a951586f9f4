/*
 * Main editing screen: it loads the picture named by the launch intent into the editor, shows it,
 * and routes each toolbar button to a saving, sharing or editing action. Before opening any tool
 * screen it draws relativelayout, crops it to the image view's area, stores that bitmap in the
 * editor and hides the text overlay; the tool screen then works on the editor's bitmap. onResume
 * puts the editor's bitmap back in the image view, so results from tool screens appear on return.
 * Saving writes the editor's bitmap to a file, passes it to MediaScanner, marks the editor saved
 * and shows a bottom dialog.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.virtual.tattoo.Terrace;
import com.dream.virtual.tattoo.base.BaseActivity;
import com.dream.virtual.tattoo.view.AutomateTextView;
import com.tattoo.photo.editor.design.R;

import java.io.File;
import java.io.IOException;

import app.core.AdDialog;
import app.core.AdHelper;
import app.core.BitmapLoader;
import app.core.DeviceUtils;
import app.core.ImageEditor;
import app.core.ImageSaver;
import app.core.MediaScanner;

/**
 * 图片编辑主界面
 */

public class RedactActivity extends BaseActivity implements View.OnClickListener {
    ImageButton characterButton;
    ImageButton recycleButton, reapButton;
    ImageButton pickButton, shareButton;
    ImageButton pictureButton;
    RelativeLayout relativelayout;
    AutomateTextView textOverlay;
    /**
     * The Application object, cast to Terrace in onCreate.
     */
    Terrace app;
    /**
     * String form of the image URI from the launch intent; null when the intent carries no such
     * extra.
     */
    String imageUri;
    /**
     * 截取的预览区域图片
     */
    Bitmap capturedBitmap = null;
    /**
     * 保存
     */
    private TextView saveButton;
    /**
     * 当前活动的退出键
     */
    private ImageView closeButton;
    /**
     * 显示当前编辑的图片
     */
    private ImageView imageView;
    /**
     * 放置拖动文字的容器
     */
    private FrameLayout stickerBg;
    /**
     * Path of the last saved file; null until the first save.
     */
    private String savedPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu);

        Log.d("photoUitls", "RedactActivity");
        // Created with the application context and added to stickerBg once the views are bound.
        textOverlay = new AutomateTextView(getApplicationContext());
        app = (Terrace) getApplication();
        initButtons();
        initImage();

        stickerBg = findViewById(R.id.nn);
        stickerBg.addView(textOverlay);
        showBanner();
    }

    /**
     * 初始化按钮并设置对应的点击事件
     */
    private void initButtons() {
        relativelayout = findViewById(R.id.e1);
        pictureButton = findViewById(R.id.e6);
        pictureButton.setOnClickListener(this);

        characterButton = findViewById(R.id.no);
        characterButton.setOnClickListener(this);
        recycleButton = findViewById(R.id.nq);
        recycleButton.setOnClickListener(this);
        reapButton = findViewById(R.id.np);
        reapButton.setOnClickListener(this);
        pickButton = findViewById(R.id.nr);
        pickButton.setOnClickListener(this);
        shareButton = findViewById(R.id.e0);
        shareButton.setOnClickListener(this);
        closeButton = findViewById(R.id.nl);
        closeButton.setOnClickListener(this);
        saveButton = findViewById(R.id.nm);
        saveButton.setOnClickListener(this);

    }

    /**
     * 初始化图片
     */
    private void initImage() {
        // 获取图片路径
        Intent intent = getIntent();
        imageUri = intent.getStringExtra(getString(R.string.dg));

        // find the image view in which new image is to be set
        imageView = findViewById(R.id.e3);
        Log.d("photoUitls", "imageUri：" + imageUri);
        // Null on a fresh start. Non-null means state was handed over across a configuration
        // change, and the editor's current bitmap is shown instead of reloading the URI.
        Object retainedState = getLastNonConfigurationInstance();
        if (retainedState == null) {
            loadImage(imageUri);
        } else {
            restoreImage();
        }
    }

    /**
     * 恢复图片
     */
    private void restoreImage() {
        // A null bitmap leaves the image view unchanged.
        Bitmap bitmap = ImageEditor.getInstance().getBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(final String uri) {
        // A null URI, or an IOException from BitmapLoader, leaves the editor and the image view
        // unchanged; the error is only printed.
        if (uri != null) {
            Bitmap bitmap;
            try {
                bitmap = BitmapLoader.loadBitmap(this, Uri.parse(uri));
                ImageEditor.getInstance().setBitmap(bitmap);
                imageView.setImageBitmap(ImageEditor.getInstance().getBitmap());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so a bitmap stored in the editor by a tool screen
        // shows up here.
        imageView.setImageBitmap(ImageEditor.getInstance().getBitmap());
        super.onResume();
    }

    private boolean hasSavedImage() {
        // True only for a non-null, non-empty path.
        return savedPath != null && savedPath.equals("") == false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 with RESULT_OK reloads the editor's bitmap; the case then falls
                // through to default, which only breaks.
                if (resultCode == RESULT_OK) {
                    imageView.setImageBitmap(ImageEditor.getInstance().getBitmap());
                }
            default:
                break;
        }
    }

    /**
     * 点击触发
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.e6:
                openPictureEditor();
                break;
            case R.id.e0:
                shareImage();
                break;
            case R.id.no:
                openCharacter();
                break;
            case R.id.nq:
                openRecycle();
                break;
            case R.id.np:
                openReap();
                break;
            case R.id.nr:
                openPick();
                break;
            case R.id.nm:
                saveAndShowDialog();
                break;
            case R.id.nl:
                // Falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }

    /**
     * 分享图片， 尚未保存或图片有改动时， 先进行保存图片操作，
     * 而后拉起系统对话框
     */
    private void shareImage() {
        // Saves again when nothing has been saved yet or the editor reports changes, so the shared
        // file matches the current bitmap.
        if (hasSavedImage() == false || ImageEditor.getInstance().isModified()) {
            saveImage();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The file at savedPath is passed as a file URI in EXTRA_STREAM.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * 保存当前图片， 而后扫描保存的文件
     */
    private void saveImage() {
        // ImageSaver returns the path of the new file, which is handed to MediaScanner; markSaved
        // lets shareImage skip saving until the editor is modified again.
        savedPath = ImageSaver.saveBitmapWithTimestamp(ImageEditor.getInstance().getBitmap(), this);
        MediaScanner mediaScanner = new MediaScanner(this);
        mediaScanner.scanFile(savedPath);
        ImageEditor.getInstance().markSaved();
    }

    /**
     * 截取画布后打开贴纸界面
     */
    private void openPictureEditor() {
        // Each tool opener follows the same order. It captures the layout into the editor first,
        // hides the overlay next, and then starts the tool, which reads the editor's bitmap.
        ImageEditor.getInstance().setBitmap(captureCanvas());
        textOverlay.setVisibility(View.GONE);
        Intent intent = new Intent(RedactActivity.this, PictureActivity.class);
        startActivity(intent);
    }

    /**
     * 点击按钮时， 打开旋转界面
     */
    private void openRecycle() {
        ImageEditor.getInstance().setBitmap(captureCanvas());
        textOverlay.setVisibility(View.GONE);
        Intent intent = new Intent(RedactActivity.this, RecycleActivity.class);
        startActivity(intent);
    }


    private void openReap() {
        ImageEditor.getInstance().setBitmap(captureCanvas());
        textOverlay.setVisibility(View.GONE);
        Intent intent = new Intent(RedactActivity.this, ReapActivity.class);
        startActivity(intent);
    }

    private void openCharacter() {
        ImageEditor.getInstance().setBitmap(captureCanvas());
        textOverlay.setVisibility(View.GONE);
        Intent intent = new Intent(RedactActivity.this, CharacterActivitCy.class);
        startActivity(intent);
    }

    private void openPick() {
        ImageEditor.getInstance().setBitmap(captureCanvas());
        textOverlay.setVisibility(View.GONE);
        Intent intent = new Intent(RedactActivity.this, PickActivity.class);
        startActivity(intent);
    }

    /**
     * 捕获画布， 截取图片显示区域
     */
    private Bitmap captureCanvas() {
        //Declaring the bitmap to save the captured image

        Bitmap mbitmap = Bitmap.createBitmap(relativelayout.getWidth(), relativelayout.getHeight(), Bitmap.Config.ARGB_8888);

        // Requested at the source's own width and height, so the canvas draws into a bitmap the
        // size of the layout.
        Bitmap tbitmap = ThumbnailUtils.extractThumbnail(mbitmap, mbitmap.getWidth(), mbitmap.getHeight());

        //Creating a canvas to draw the bitmap to
        Canvas canvas = new Canvas(tbitmap);

        //draw the bitmap on imageView to canvas
        relativelayout.draw(canvas);

        // The crop assumes the image view is centred in relativelayout. A 1080x1600 layout with a
        // 1080x1200 image view gives an offset of (0, 200) and a 1080x1200 crop.
        int width = relativelayout.getWidth() - imageView.getWidth(); // 计算扣除的宽度
        int height = relativelayout.getHeight() - imageView.getHeight(); // 计算扣除的高度

        capturedBitmap = Bitmap.createBitmap(tbitmap, (width / 2), (height / 2), imageView.getWidth(), imageView.getHeight());
        return capturedBitmap;
    }

    /**
     * Requests the ad for the "save_result" placement.
     */
    private void showBanner() {
        AdHelper adHelper = AdHelper.getInstance(this);
        // The ad width is the screen width in dp less 40, so a 360 dp screen asks for 320x250.
        int width = DeviceUtils.getScreenWidthDp() - 40;
        int height = 250;
        AdHelper.RequestConfiguration configuration = new AdHelper.RequestConfiguration.Builder(this, "save_result")
                .setFlag(false).setSize(width, height).build();
        adHelper.loadAd(this, configuration, null);
    }

    private void saveAndShowDialog() {
        // Saves first, so the dialog appears only after saveImage returns.
        saveImage();
        showSaveDialog();
    }

    /**
     * 显示保存框
     */
    private void showSaveDialog() {
        AdDialog dialog = new AdDialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog sits at the bottom centre, offset from the bottom edge by 1 dp converted to
        // pixels.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.y = DeviceUtils.dpToPx(1f);
        window.setAttributes(layoutParams);

        // Called after setAttributes, so the dialog spans the full width with a height that fits
        // its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
