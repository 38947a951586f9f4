/*
 * Shows a policy page in a WebView after a connectivity check, and closes with the dt toast when
 * there is no active network. While the page loads, the WebView stays hidden behind a progress
 * bar. A finished load swaps the two, and a main-frame error shows the same toast and closes the
 * screen. The close layout is the one click target and simply finishes.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dream.virtual.tattoo.base.BaseActivity;
import com.tattoo.photo.editor.design.R;

import app.core.AppContext;

public class TermsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout closeLayout;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        initViews();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.f8);
        closeLayout.setOnClickListener(this);
        webView = findViewById(R.id.f_);
        // This only asks whether an active network reports itself available; it does not test that
        // the page's host can be reached.
        boolean isNet = isNetworkAvailable(this);

        progressBar = findViewById(com.google.android.gms.R.id.progressBar);
        if (isNet) {
            loadPrivacyPage();
        } else {
            // finish() runs during onCreate, so without a network the screen closes before it is
            // ever shown.
            webView.setVisibility(View.GONE);
            Toast.makeText(AppContext.getAppContext(), getResources().getString(R.string.dt), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    private void loadPrivacyPage() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        WebSettings webviewSetting = webView.getSettings();
        webviewSetting.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even if stale, and the network is tried only
        // when none is cached.
        webviewSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl("https://app-policy.example/privacy");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar and WebView swap visibility only here, once the page finishes
                // loading.
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing closes the screen; a missing image or icon does not.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Only the progress bar is hidden before closing; the WebView is still hidden from
                // loadPrivacyPage.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AppContext.getAppContext(),getResources().getString(R.string.dt), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f8:
                finish();
                break;
        }
    }
    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * that network's isAvailable().
     */
    private boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
}
