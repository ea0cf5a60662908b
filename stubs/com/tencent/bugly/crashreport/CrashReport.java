/*
 * Stand-in for Bugly's CrashReport, whose server cannot be reached here: it keeps the app id and
 * logs it, and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    
    public static String appId;
    
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i("CrashReport", "initCrashReport " + appId);
    }
}
