/*
 * Runs a first-launch consent screen that a stored flag skips once it has been passed. On resume,
 * a set start_open_permission_first flag sends the user straight to InitActivity. The start button
 * sets that flag and applies the checkbox to all five switches at once, three SettingsPrefs
 * values, the FlagPrefs value and SwipeSdk. It then opens MainActivity and finishes. A text line
 * ends in a white, tappable span that opens TermsActivity.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.google.android.gms.swipe.SwipeSdk;
import com.tattoo.photo.editor.design.R;

import app.core.FlagPrefs;
import app.core.SettingsPrefs;
import app.core.Prefs;

public class StartActivity extends BaseActivity {
    private TextView startButton;
    private CheckBox agreeCheckBox;
    private TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);
        bindViews();
        setupTermsLink();
        setupStartButton();
    }

    private void bindViews() {
        agreeCheckBox = findViewById(R.id.f4);
        termsText = findViewById(R.id.f7);
        startButton = findViewById(R.id.f6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default is false, so the screen shows until the start button has been tapped once;
        // checking in onResume also redirects when the user comes back to this screen.
        boolean isInit = Prefs.getBoolean("start_open_permission_first", false);
        if (isInit) {
            openInitActivity();
        }
    }

    private void setupStartButton() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the checkbox is read, so either choice marks this
                // screen as passed.
                Prefs.putBoolean("start_open_permission_first", true);
                // The checkbox sets all five switches together: checked turns every one on,
                // unchecked turns every one off, with no partial choice.
                if (agreeCheckBox.isChecked()) {
                    SettingsPrefs.getInstance().setOptionOne(true);
                    SettingsPrefs.getInstance().setOptionTwo(true);
                    SettingsPrefs.getInstance().setOptionThree(true);
                    FlagPrefs.getInstance().setOptionFour(true);
                    SwipeSdk.setEnable(true);
                } else {
                    SettingsPrefs.getInstance().setOptionOne(false);
                    SettingsPrefs.getInstance().setOptionTwo(false);
                    SettingsPrefs.getInstance().setOptionThree(false);
                    FlagPrefs.getInstance().setOptionFour(false);
                    SwipeSdk.setEnable(false);
                }
                openMainActivity();
            }
        });
    }

    public void openInitActivity() {
        Intent intent = new Intent(StartActivity.this, InitActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so pressing back from InitActivity does not return here.
        finish();
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setupTermsLink() {
        // If the layout lacks the view, the whole span setup is skipped.
        if (termsText != null) {
            String part1 = getString(R.string.dd);
            String part2 = getString(R.string.e4);
            String fullText = part1 + part2;
            SpannableString spannable = new SpannableString(fullText);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(StartActivity.this, TermsActivity.class);
                    startActivity(intent);
                }
            }, part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), part1.length(),
                    part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(spannable);
            // LinkMovementMethod lets the ClickableSpan receive taps; without it the span only
            // draws.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
