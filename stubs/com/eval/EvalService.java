package com.eval;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for that SDK's start call: it only logs that it was started.
 */
public class EvalService {
    public static void a(Context context) {
        Log.d("EvalService", "started for " + context.getPackageName());
    }
}
