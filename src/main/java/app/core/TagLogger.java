/*
 * Sends debug and error messages to Android's log under the tag fixed at creation; LogFactory
 * builds it.
 */
package app.core;

import android.util.Log;

/**
 * A logger bound to one tag, over android.util.Log.
 */
public class TagLogger {
    private final String tag;

    TagLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
