/*
 * Sets up multidex support and Bugly crash reporting once per process, in Application.onCreate,
 * which runs before any activity is created.
 */
package com.solrinix.apk1installer;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    
    @Override
    public void onCreate() {
        
        super.onCreate();
        MultiDex.install(this);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        
    }
    
}
