package app.core;

import android.util.Log;

/**
 * A logger bound to one tag, over android.util.Log.
 */
public class Log2 {
    private final String tag;

    Log2(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
