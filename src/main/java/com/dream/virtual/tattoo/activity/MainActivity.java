/*
 * Home screen with buttons for picking a gallery image, taking a photo, opening settings and a
 * gift message. Both image sources use startActivityForResult with request codes 0 and 1.
 * onActivityResult turns each result into a URI string and hands it to RedactActivity. The camera
 * path writes to a fixed temp file, and that path is rebuilt when the result returns. Because of
 * this, getTempPhotoFile must give the same file on both calls.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.tattoo.photo.editor.design.R;

import java.io.File;

import app.core.DeviceUtils;
import app.core.SettingsPrefs;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    ImageView pickImageButton;


    ImageView takePhotoButton;

    private ImageView settingsButton;
    private GifImageView giftButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);

        pickImageButton = findViewById(R.id.eg);
        pickImageButton.setOnClickListener(this);

        takePhotoButton = findViewById(R.id.eh);
        takePhotoButton.setOnClickListener(this);

        settingsButton = findViewById(R.id.ef);

        settingsButton.setOnClickListener(this);

        giftButton = findViewById(R.id.ee);
        giftButton.setOnClickListener(this);

    }




    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id bound to this listener in onCreate; clicks from any other
        // view do nothing.
        switch (v.getId()) {
            case R.id.eh:
                takePhoto();
                break;
            case R.id.eg:
                pickImage();
                break;
            case R.id.ef:
                openSettings();
                break;
            case R.id.ee:
                SettingsPrefs.getInstance().showMessage(
                        "gift_ad",
                        getResources().getColor(com.google.android.gms.swipe.R.color.colorPrimary),
                        2000L);
                break;
        }
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    // request code 0: image picked from the gallery
    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    // request code 1: photo taken with the camera
    private void takePhoto() {
        startActivityForResult(
                buildCaptureIntent(
                        Uri.fromFile(
                                getTempPhotoFile(getApplicationContext()))),
                1);
    }

    private File getTempPhotoFile(Context context) {
        // A directory named after the package under the external storage root; it is created on
        // first use, and every capture targets the same temp_photo.jpg inside it.
        File appDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        return new File(appDir, "temp_photo.jpg");
    }

    private Intent buildCaptureIntent(Uri uri) {
        // EXTRA_OUTPUT tells the camera app to save to the temp file's URI, which onActivityResult
        // reads back.
        Intent result = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        result.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        result.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Cancelled or failed results are ignored, and request codes other than 0 and 1 fall
        // through the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Log.d("photoUtils", "ACTIVITY_PICK_IMAGE");
                    // The gallery path takes its URI from the returned intent.
                    openRedactor(DeviceUtils.getImageUriFromIntent(resultIntent).toString());
                    break;
                case 1:
                    Log.d("photoUtils", "ACTIVITY_TAKE_PHOTO");
                    // The camera path ignores resultIntent and rebuilds the same temp file URI,
                    // since the capture was directed there.
                    openRedactor(Uri.fromFile(getTempPhotoFile(getApplicationContext())).toString());
                    break;
            }
        }
    }

    private void openRedactor(String url) {
        Log.d("photoUtils", "url:" + url);
        Intent intent = new Intent(this, RedactActivity.class);
        // The extra key is a string resource, so RedactActivity must read it with the same
        // resource to find the URI.
        intent.putExtra(getString(R.string.dg), url);
        startActivity(intent);
    }
}
