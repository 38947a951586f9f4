/*
 * Collects a feedback message and an email address and posts them to a remote endpoint. onCreate
 * sets up the toolbar, looks up the views, resets the counter, then attaches the listeners. That
 * order matters because updateCounter and the watchers read the fields filled by initViews. Both
 * text watchers work out whether submit is enabled from the state of both fields, so it turns on
 * only when the email and the trimmed message are non-empty. Submitting checks connectivity and
 * email format first, and the screen closes after either a success or an error response.
 */
package com.dream.virtual.tattoo.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.tattoo.photo.editor.design.R;

import app.core.DeviceUtils;
import app.core.HttpRequest;
import app.core.Logger;

public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;
    /**
     * Computed as 400 minus the message length; for example, 130 typed characters leave 270.
     */
    private int remainingChars;
    private TextView counterText;
    private RelativeLayout submitLayout;
    private EditText emailEdit;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        toolbar = findViewById(com.google.android.gms.R.id.toolbar);
        toolbar.setTitle(getString(R.string.db));
        toolbar.setNavigationIcon(R.drawable.fg);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes the screen without sending anything.
                finish();
            }
        });
        initViews();
        updateCounter();

        setListeners();
    }


    private void initViews() {

        contentEdit = findViewById(R.id.dt);
        counterText = findViewById(R.id.du);
        submitLayout = findViewById(R.id.dq);

        emailEdit = findViewById(R.id.dw);
    }

    /**
     * Runs once from onCreate, before setListeners, so clearing the field here triggers no
     * watcher.
     */
    private void updateCounter() {
        remainingChars = 400 - contentEdit.getText().length();
        counterText.setText(remainingChars + " " + getResources().getString(R.string.ec));
        // After this clear the length check below always sees zero, so the screen starts with
        // submit disabled.
        contentEdit.setText("");
        if (contentEdit.getText().length() > 0) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }


    private void setListeners() {

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.logDebugWithTag("ywc", "beforeTextChanged:" + s.toString());
                Logger.logDebugWithTag("ywc", "beforeTextChangedcount:" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logDebugWithTag("ywc", "onTextChanged:" + s.toString());
                Logger.logDebugWithTag("ywc", "onTextChangeddcount:" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so the counter follows typing and deletion; for
                // example, deleting 5 of 30 characters moves it from 370 to 375.
                remainingChars = 400 - s.length();
                counterText.setText(remainingChars + " " + getResources().getString(R.string.ec));
                // An empty email keeps submit off whatever the message holds; a message of only
                // spaces, such as three spaces, keeps it off too because it trims to empty.
                if (TextUtils.isEmpty(emailEdit.getText().toString())){
                    setSubmitEnabled(false);
                }else if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
                Logger.logDebugWithTag("ywc", "afterTextChanged:" + s.toString());
                Logger.logDebugWithTag("ywc", "afterTextChanged:" + s.length());
            }

        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the message watcher: an email of only whitespace disables submit, and so
                // does a message that trims to empty.
                if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
                    if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                        setSubmitEnabled(false);
                    } else {
                        setSubmitEnabled(true);
                    }
                } else {
                    setSubmitEnabled(false);
                }
            }
        });
    }

    /**
     * Toggles clickability and background together so the button's look always matches whether a
     * tap will submit.
     */
    private void setSubmitEnabled(boolean enabled) {

        if (enabled) {
            submitLayout.setEnabled(true);
            submitLayout.setBackgroundResource(R.drawable.c2);
        } else {
            submitLayout.setEnabled(false);
            submitLayout.setBackgroundResource(R.drawable.c3);
        }
    }

    private void submitFeedback() {
        // Checked first so no request is built while offline; the user stays on the screen to
        // retry.
        if (!DeviceUtils.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.ds), Toast.LENGTH_SHORT).show();
            return;
        }

        // The trimmed email must match the whole pattern; "a.b@c-d.com" passes, while "a@b" fails
        // because a dot and more word characters must follow the domain.
        if (TextUtils.isEmpty(emailEdit.getText().toString().trim()) || !isValidEmail(emailEdit.getText().toString().trim())){
            Toast.makeText(this,"Please fill in the correct email address",Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://feedback.example/apps/feedback/add";
        // Both values are trimmed, matching the checks that enabled the button.
        HttpRequest.Params body = new HttpRequest.Params.Builder().setContent(contentEdit.getText().toString().trim()).setEmail(emailEdit.getText().toString().trim()).build();
        HttpRequest.Callback callback = new HttpRequest.Callback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getBaseContext(), getString(R.string.eh), Toast.LENGTH_SHORT).show();
                // Finishing on success ends the flow; the error path below finishes as well, so a
                // failed send also closes the screen.
                finish();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getBaseContext(), error, Toast.LENGTH_SHORT).show();
                finish();
            }
        };

        HttpRequest.post(this, url, body, callback);
    }

    private boolean isValidEmail(String email) {
        // Word characters, optionally joined by single '.', '+' or '-', then '@', domain parts
        // joined by '.' or '-', and a final dot with word characters; String.matches requires the
        // entire string to fit.
        String pattern = "\\w+([.+-]\\w+)*@\\w+([.-]\\w+)*\\.\\w+";

        return email.matches(pattern);
    }
}
