/*
 * Reads an APK archive that is not installed and returns its app icon. It returns null when the
 * archive can't be parsed or when decoding the icon runs out of memory.
 */
package com.solrinix.apk1installer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class ApkIconLoader {
    public static Drawable loadIcon(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.
                getPackageArchiveInfo(filePath,  // 带有安装包的文件的path
                        PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // 将两个源路径都指向该安装包文件
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
                return appInfo.loadIcon(packageManager);
            } catch (java.lang.OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }
}
