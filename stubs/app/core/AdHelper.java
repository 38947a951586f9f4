package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's entry point. No ad network is rebuilt: load() fills the container with
 * the binder's layout and reports it as loaded; loadAd() only logs the request.
 */
public class AdHelper {
    private static AdHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void load(final Context context, final AdOptions options, final AdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdInfo info = new AdInfo(options.slot);
                listener.onLoad(info);
                LayoutInflater.from(context).inflate(options.binder.layoutId, options.container, true);
                listener.onLoaded(info);
            }
        });
    }

    public void loadAd(Context context, RequestConfiguration configuration, AdListener listener) {
        Log.d("AdHelper", "loadAd " + new AdInfo(configuration.slot) + " " + configuration.width + "x"
                + configuration.height + " flag:" + configuration.flag);
    }

    public static class AdOptions {
        final String slot;
        final ViewGroup container;
        final AdViewBinder binder;

        AdOptions(AdRequestBuilder builder) {
            slot = builder.slot;
            container = builder.container;
            binder = builder.binder;
        }

        public static class AdRequestBuilder {
            private final String slot;
            private ViewGroup container;
            private AdViewBinder binder;

            public AdRequestBuilder(Context context, String slot) {
                this.slot = slot;
            }

            public AdRequestBuilder container(ViewGroup container) {
                this.container = container;
                return this;
            }

            /**
             * The stand-in shows no ad picture, so the size is not kept.
             */
            public AdRequestBuilder size(int width, int height) {
                return this;
            }

            public AdRequestBuilder binder(AdViewBinder binder) {
                this.binder = binder;
                return this;
            }

            public AdOptions build() {
                return new AdOptions(this);
            }
        }
    }

    public static class RequestConfiguration {
        final String slot;
        final boolean flag;
        final int width;
        final int height;

        RequestConfiguration(Builder builder) {
            slot = builder.slot;
            flag = builder.flag;
            width = builder.width;
            height = builder.height;
        }

        public static class Builder {
            private final String slot;
            private boolean flag;
            private int width;
            private int height;

            public Builder(Context context, String slot) {
                this.slot = slot;
            }

            public Builder setFlag(boolean flag) {
                this.flag = flag;
                return this;
            }

            public Builder setSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public RequestConfiguration build() {
                return new RequestConfiguration(this);
            }
        }
    }
}
