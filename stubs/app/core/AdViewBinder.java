package app.core;

import android.content.Context;

/**
 * Stand-in for the ad SDK's view binder. The stand-in fills no ad fields, so only the layout is
 * kept; the other ids are taken and dropped.
 */
public class AdViewBinder {
    int layoutId;

    public AdViewBinder(Context context) {
    }

    public AdViewBinder layout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AdViewBinder mainImage(int id) {
        return this;
    }

    public AdViewBinder title(int id) {
        return this;
    }

    public AdViewBinder body(int id) {
        return this;
    }

    public AdViewBinder callToAction(int id) {
        return this;
    }

    public AdViewBinder iconImage(int id) {
        return this;
    }

    public AdViewBinder adIcon(int id) {
        return this;
    }

    public AdViewBinder adChoicesPanel(int id) {
        return this;
    }

    public AdViewBinder privacyView(int id) {
        return this;
    }

    public AdViewBinder mopubPrivacyView(int id) {
        return this;
    }
}
