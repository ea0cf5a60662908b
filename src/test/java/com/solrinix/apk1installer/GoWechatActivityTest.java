/*
 * Tests the GoWechatActivity button. A click copies an ID to the clipboard either way. When the
 * test installs the target package, the click also shows a toast and, after a delay on the main
 * looper, starts that package's launcher screen. When the package is absent, the click shows no
 * toast and starts nothing.
 */
package com.solrinix.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GoWechatActivityTest {
    
    /**
     * Reads the text of the primary clip's first item; if nothing was copied, getPrimaryClip gives
     * null and the test fails with an exception.
     */
    private static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
    
    @Test
    public void copiesIdAndOpensWechatWhenInstalled() {
        GoWechatActivity activity = Robolectric.buildActivity(GoWechatActivity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        
        activity.findViewById(R.id.go_wechat).performClick();
        assertEquals("DemoWorkshop", clipboardText(activity));
        assertEquals("微信号已复制成功", ShadowToast.getTextOfLatestToast());
        // Nothing has started yet, because the launch is posted with a delay on the paused main
        // looper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        
        // Advancing the main looper's clock by two seconds runs the delayed launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), launch.getComponent());
    }
    
    @Test
    public void copiesIdOnlyWhenWechatIsMissing() {
        GoWechatActivity activity = Robolectric.buildActivity(GoWechatActivity.class).setup().get();
        
        activity.findViewById(R.id.go_wechat).performClick();
        // Waiting three seconds, longer than the installed case needs, shows that no delayed toast
        // or launch turns up later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("DemoWorkshop", clipboardText(activity));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
