/*
 * Shows a dialog that loads one ad into a container while a loading view is displayed, then swaps
 * the two views when the ad arrives. The constructor inflates the layout and starts the load
 * before the view becomes the content. The listener's callbacks later toggle the views found in
 * initViews. The ad request uses the application context held by AppContext, so that context must
 * be set before a dialog is created.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tattoo.photo.editor.design.R;

public class AdDialog extends Dialog {
    private Context appContext;
    private ImageView closeButton;
    private ImageView loadingView;
    private RelativeLayout adContainer;

    public AdDialog(Context context) {
        super(context, R.style.d0);
        // The ad helper and the view binder get this application context, while the views are
        // inflated with the dialog's own context.
        this.appContext = AppContext.getAppContext();
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.bs, null);
        closeButton = v.findViewById(R.id.j6);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDialog.this.dismiss();
            }
        });
        loadingView = v.findViewById(R.id.j8);
        adContainer = v.findViewById(R.id.j7);
        // loadAd reads loadingView and adContainer, so it must run after both lookups above.
        loadAd();
        super.setContentView(v);
    }

    private void loadAd() {
        Logger.logDebugWithTag("loadAds", "initAds");

        loadingView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        // Each overridden callback forwards to a helper method on the same listener, which calls
        // the base AdListener implementation through super and then logs. On failure the views
        // stay as set here: loading shown, container hidden.
        AdHelper.getInstance(appContext).load(appContext, buildAdRequest(), new AdListener() {
            @Override
            public void onFailed(Object ad, int code, String msg, Object error) {
                this.logFailure((AdInfo) ad, code, msg, error);
            }

            @Override
            public void onLoad(Object ad) {
                this.logLoad((AdInfo) ad);
            }

            @Override
            public void onLoaded(Object ad) {
                this.showAd((AdInfo) ad);
            }

            public void showAd(AdInfo info) {
                Logger.logDebugWithTag("loadAds", "onLoaded:" + info);
                super.onLoaded(info);
                AdDialog.this.loadingView.setVisibility(View.GONE);
                AdDialog.this.adContainer.setVisibility(View.VISIBLE);
            }

            public void logFailure(AdInfo info, int code, String msg, Object error) {
                super.onFailed(info, code, msg, error);
                Logger.logDebugWithTag("loadAds", "msg:"+msg);
                Logger.logDebugWithTag("loadAds", "code:"+code);
                Logger.logDebugWithTag("loadAds", "err:"+error);
                Logger.logDebugWithTag("loadAds", "ad:"+info);
            }

            public void logLoad(AdInfo info) {
                super.onLoad(info);
                Logger.logDebugWithTag("loadAds", "onLoad:"+info);


            }
        });
    }

    AdHelper.AdOptions buildAdRequest() {
        // Requests the placement "save_result" rendered into adContainer. The width is the screen
        // width in dp less 40, so a 411 dp wide screen asks for 371 by 250. The binder maps each
        // ad part to a view id in the ad layout.
        return new AdHelper.AdOptions.AdRequestBuilder(appContext, "save_result").
                container(adContainer).
                size(DeviceUtils.getScreenWidthDp()-40, 250).
                binder(new AdViewBinder(appContext)
                        .layout(R.layout.bt)
                        .mainImage(R.id.jc)
                        .title(com.google.android.gms.cover.R.id.ad_title_text)
                        .body(R.id.jd)
                        .callToAction(com.google.android.gms.cover.R.id.ad_cta_text)
                        .iconImage(R.id.j_)
                        .adIcon(R.id.j9)
                        .adChoicesPanel(com.google.android.gms.cover.R.id.ad_choices_panel)
                        .privacyView(com.google.android.gms.cover.R.id.ad_privacy_view)
                        .mopubPrivacyView(com.google.android.gms.cover.R.id.ad_mopub_privacy_view)
                ).build();
    }


}
