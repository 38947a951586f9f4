package app.core;

import android.util.Log;

/**
 * Stand-in for the ad SDK's listener: the base handlers only log.
 */
public class AdListener {
    public void onFailed(Object ad, int code, String msg, Object error) {
        Log.d("AdListener", "onFailed " + ad + " " + code + " " + msg);
    }

    public void onLoad(Object ad) {
        Log.d("AdListener", "onLoad " + ad);
    }

    public void onLoaded(Object ad) {
        Log.d("AdListener", "onLoaded " + ad);
    }
}
