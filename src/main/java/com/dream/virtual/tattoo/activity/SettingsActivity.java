/*
 * Shows a settings screen with five toggle icons and three action rows. Three toggles are backed
 * by SettingsPrefs, one by FlagPrefs and one by the SwipeSdk enable state. onCreate sets up the
 * toolbar, binds the views and registers the activity as their one click listener. onResume then
 * re-reads every stored value, so the icons match changes made elsewhere. A toggle tap writes the
 * negated stored value and redraws only that icon, while the update row runs a network fetch off
 * the calling thread and reports through Snackbars or a dialog.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.dream.virtual.tattoo.bean.VersionBean;
import com.google.android.gms.swipe.SwipeSdk;
import com.google.gson.Gson;
import com.tattoo.photo.editor.design.R;

import app.core.FlagPrefs;
import app.core.Logger;
import app.core.AppContext;
import app.core.NetworkClient;
import app.core.SettingsPrefs;
import app.core.ThreadPool;
import app.core.DeviceUtils;
import app.core.LoadingDialog;
import app.core.UpdateUrls;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rowOne;
    private RelativeLayout rowTwo;
    private RelativeLayout rowThree;
    private ImageView optionOneToggle;
    private ImageView optionTwoToggle;
    private ImageView optionThreeToggle;
    /**
     * Reflects SwipeSdk.isEnable() directly rather than a preference store, so its state lives in
     * that SDK.
     */
    private ImageView swipeToggle;
    private RelativeLayout updateRow;
    private RelativeLayout feedbackRow;
    private RelativeLayout termsRow;
    /**
     * Backed by FlagPrefs, unlike the first three toggles, which use SettingsPrefs.
     */
    private ImageView optionFourToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);

        Toolbar toolbar = findViewById(com.google.android.gms.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.fg);
        toolbar.setTitle(getString(R.string.ed));
        setSupportActionBar(toolbar);
        // The navigation icon only calls finish(); it returns no result to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // bindViews must run first, because setClickListeners dereferences the fields it fills;
        // reversed, the listener calls would hit null fields and throw NullPointerException.
        bindViews();
        setClickListeners();
    }

    private void bindViews() {
        rowOne = findViewById(R.id.ej);
        rowTwo = findViewById(R.id.em);
        rowThree = findViewById(R.id.ep);

        optionOneToggle = findViewById(R.id.el);
        optionTwoToggle = findViewById(R.id.eo);
        optionThreeToggle = findViewById(R.id.er);
        swipeToggle = findViewById(R.id.ex);

        updateRow = findViewById(R.id.f0);
        feedbackRow = findViewById(R.id.ez);
        termsRow = findViewById(R.id.ey);

        optionFourToggle = findViewById(R.id.eu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never sets the toggle icons, so this first call draws the initial state, and
        // later resumes pick up values changed while the screen was paused.
        refreshToggles();
    }

    /**
     * All eight views share this activity as listener, and onClick dispatches on view id, so any
     * view added here needs a matching case there or its taps are ignored.
     */
    private void setClickListeners() {
        optionOneToggle.setOnClickListener(this);
        optionTwoToggle.setOnClickListener(this);
        optionThreeToggle.setOnClickListener(this);
        swipeToggle.setOnClickListener(this);
        updateRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        termsRow.setOnClickListener(this);
        optionFourToggle.setOnClickListener(this);
    }

    private void refreshToggles() {
        // Each value is read fresh from its store on every refresh; nothing is cached in fields.
        setOptionOneState(SettingsPrefs.getInstance().getOptionOne());
        setOptionTwoState(SettingsPrefs.getInstance().getOptionTwo());
        setOptionThreeState(SettingsPrefs.getInstance().getOptionThree());
        setSwipeState(SwipeSdk.isEnable());
        setOptionFourState(FlagPrefs.getInstance().getOptionFour());
    }
    private void setOptionFourState(boolean isEnable) {
        // Every state setter follows this shape: the hv drawable for true, g9 for false, and a
        // no-op while the view is still null before bindViews has run.
        if (optionFourToggle != null) {
            if (isEnable) {
                optionFourToggle.setImageResource(R.drawable.hv);
            } else {
                optionFourToggle.setImageResource(R.drawable.g9);
            }
        }
    }

    /**
     * Same hv/g9 mapping as above, for the first SettingsPrefs value.
     */
    private void setOptionOneState(boolean isEnable) {
        if (optionOneToggle != null) {
            if (isEnable) {
                optionOneToggle.setImageResource(R.drawable.hv);
            } else {
                optionOneToggle.setImageResource(R.drawable.g9);
            }
        }
    }
    private void setOptionTwoState(boolean isEnable) {
        if (optionTwoToggle != null) {
            if (isEnable) {
                optionTwoToggle.setImageResource(R.drawable.hv);
            } else {
                optionTwoToggle.setImageResource(R.drawable.g9);
            }
        }
    }
    private void setSwipeState(boolean isEnable) {
        if (swipeToggle != null) {
            if (isEnable) {
                swipeToggle.setImageResource(R.drawable.hv);
            } else {
                swipeToggle.setImageResource(R.drawable.g9);
            }
        }
    }

    private void setOptionThreeState(boolean isEnable) {
        if (optionThreeToggle != null) {
            if (isEnable) {
                optionThreeToggle.setImageResource(R.drawable.hv);
            } else {
                optionThreeToggle.setImageResource(R.drawable.g9);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.el:
                // Read, negate, write, redraw: a stored false is written as true and the icon
                // becomes hv, drawn from the computed value rather than re-read from the store.
                boolean isOptionOne = SettingsPrefs.getInstance().getOptionOne();
                SettingsPrefs.getInstance().setOptionOne(!isOptionOne);
                setOptionOneState(!isOptionOne);
                break;
            case R.id.eo:
                boolean isOptionTwo = SettingsPrefs.getInstance().getOptionTwo();
                SettingsPrefs.getInstance().setOptionTwo(!isOptionTwo);
                setOptionTwoState(!isOptionTwo);
                break;
            case R.id.er:
                boolean isOptionThree = SettingsPrefs.getInstance().getOptionThree();
                SettingsPrefs.getInstance().setOptionThree(!isOptionThree);
                setOptionThreeState(!isOptionThree);
                break;
            case R.id.ex:
                // Same toggle pattern, but the state is flipped inside SwipeSdk instead of a
                // preference store.
                boolean isEnable = SwipeSdk.isEnable();
                SwipeSdk.setEnable(!isEnable);
                setSwipeState(!isEnable);
                break;
            case R.id.eu:
                // Same toggle pattern against FlagPrefs.
                boolean isOptionFour = FlagPrefs.getInstance().getOptionFour();
                FlagPrefs.getInstance().setOptionFour(!isOptionFour);
                setOptionFourState(!isOptionFour);
                break;
            case R.id.ey:
                // The terms screen is started with FLAG_ACTIVITY_NEW_TASK, while the feedback
                // screen below is started without it.
                Intent intent = new Intent(AppContext.getAppContext(), TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ez:
                openFeedback();
                break;
            case R.id.f0: {
                // The tapped row is passed on so every Snackbar from the update check anchors to
                // it.
                checkForUpdate(v);
                break;
            }
        }
    }
    private void openFeedback() {
        // Built from the application context and started through this activity's startActivity,
        // with no extra flags.
        Intent intent = new Intent(AppContext.getAppContext(), FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * The fetch runs on ThreadPool, and every message is anchored to the tapped row. A failed
     * load, an empty body or a ret other than 200 shows the da message. A ret of 200 goes on to
     * the version comparison. An exception from parsing or from that comparison is logged and
     * also shows the da message.
     */
    private void checkForUpdate(final View snackbarView) {
        // The fetch is dispatched through ThreadPool; the thread that onResult runs on is decided
        // by NetworkClient.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                NetworkClient.getInstance().fetch(UpdateUrls.UPDATE_URL,
                        new NetworkClient.ResultCallback() {
                            @Override
                            public void onResult(int loadState, String result) {
                                // Both checks must pass: a loadState of 1 with an empty body still
                                // drops to the else branch and its da message.
                                if (loadState != 0 && !TextUtils.isEmpty(result)) {
                                    try {
                                        // Logs the raw response body, with "version" appended,
                                        // before parsing.
                                        Logger.logDebug(result + "version");
                                        Gson gson = new Gson();
                                        // Malformed JSON makes fromJson throw, which lands in the
                                        // catch below.
                                        VersionBean versionBean = gson.fromJson(result, VersionBean.class);
                                        // A ret of 200 means msg carries the latest version code
                                        if (versionBean.ret != 200) {
                                            Logger.logDebug("versionret:" + versionBean.ret);
                                            // Each Snackbar here is restyled the same way: its
                                            // text view is found by the support library id,
                                            // recoloured to the accent colour and centred on both
                                            // axes.
                                            Snackbar snackbar = Snackbar.make(snackbarView, R.string.da, Snackbar.LENGTH_SHORT);
                                            TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                            textView.setTextColor(getResources().getColor(R.color.accent));
                                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                                            snackbar.show();
                                        } else {
                                            // msg is handed over as the remote version number, and
                                            // a NameNotFoundException from the lookup inside falls
                                            // into the catch below.
                                            showUpdateDialog(versionBean.msg, snackbarView);
                                        }
                                    } catch (Exception e) {
                                        // One catch covers parse failures, a null bean and the
                                        // package lookup, so all of them end in the same da
                                        // message.
                                        Logger.logError(e);
                                        Snackbar snackbar = Snackbar.make(snackbarView, R.string.da, Snackbar.LENGTH_SHORT);
                                        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                        textView.setTextColor(getResources().getColor(R.color.accent));
                                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                                        snackbar.show();
                                    }
                                } else {
                                    Snackbar snackbar = Snackbar.make(snackbarView, R.string.da, Snackbar.LENGTH_SHORT);
                                    TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setTextColor(getResources().getColor(R.color.accent));
                                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                                    snackbar.show();
                                }
                            }
                        });
            }
        });

    }

    /**
     * Compares the installed versionCode with the version from msg. If installed is 12 and msg is
     * 13, the update dialog opens. If msg is 12 or lower, the fz message is shown instead.
     * NameNotFoundException propagates to the caller's catch, which logs it and shows the da message.
     */
    private void showUpdateDialog(int newVersion, View view) throws PackageManager.NameNotFoundException {
        // Reads this app's own installed versionCode from PackageManager, with no extra flags.
        int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        // Equal versions count as up to date: installed 13 against msg 13 shows fz, not the
        // dialog.
        if (currentVersion >= newVersion) {
            Snackbar snackbar = Snackbar.make(view, R.string.fz, Snackbar.LENGTH_SHORT);
            TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.accent));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            snackbar.show();
        } else {
            // Two dialog actions are wired: the title click opens the market through DeviceUtils
            // and then dismisses, and the action click only dismisses.
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage(getResources().getString(R.string.g1));
            dialog.setTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DeviceUtils.openMarket();
                    dialog.dismiss();
                }
            });
            dialog.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog window is sized to wrap its content on both axes before it is shown.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }
}
