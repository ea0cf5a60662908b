/*
 * Boots the application under Robolectric and checks that it is MyApplication and that Bugly and
 * CrashReport both hold the expected app ID. It then starts whatever activity the package
 * manager's launch intent names, driving it through create, start and resume. Finally it checks
 * that this activity is MainActivity and that it has its list, searching animation, settings icon
 * and file count text.
 */
package com.solrinix.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER entry, after MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    
    @Test
    public void launcherEntryShowsTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals("YOUR_BUGLY_APP_ID", Bugly.appId);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.appId);
        
        // A null intent here would mean no activity declares the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.rv_apk1) instanceof RecyclerView);
        assertNotNull(activity.findViewById(R.id.searching_anim_view));
        assertNotNull(activity.findViewById(R.id.img_setting));
        assertTrue(activity.findViewById(R.id.tv_file_nums) instanceof TextView);
    }
}
