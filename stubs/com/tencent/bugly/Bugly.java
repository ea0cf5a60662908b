/*
 * Stand-in for the Bugly SDK, whose crash-report server cannot be reached here: it keeps the app id
 * and logs it, and sends nothing.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    
    public static String appId;
    
    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Log.i("Bugly", "init " + appId);
    }
}
