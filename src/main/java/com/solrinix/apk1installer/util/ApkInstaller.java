/*
 * Opens the system package installer for the file at apkPath, so setApkPath must be called before
 * install. On Android 7.0 and up the file is passed as a FileProvider content URI with a read
 * grant; below that it is a plain file URI. On 8.0 and up, if the app may not install packages,
 * install requests that permission with code 16 and returns. The host activity must forward
 * results to onPermissionResult, which either retries install or opens the unknown-sources
 * settings with code 17.
 */
package com.solrinix.apk1installer.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class ApkInstaller {

    private Activity activity;
    /**
     * Static, so all ApkInstaller instances share whichever path was set last.
     */
    private static String apkPath;

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider this app declares, or getUriForFile
                // throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(activity, "com.solrinix.fileprovider", new File(apkPath));
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }else{
                Toast.makeText(activity, "请允许 Apk.1 安装器安装应用", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        16);
                // Nothing is launched here; install runs again from onPermissionResult once the
                // user answers.
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity, "com.solrinix.fileprovider", new File(apkPath));
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri apkUri = Uri.fromFile(new File(apkPath));
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // A file URI needs no read grant. setFlags replaces any earlier flags, so only
            // NEW_TASK is set on this path.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Lists the activities that handle the intent and launches the first one outside this app,
        // pinned by component so no chooser appears. Null entries are skipped.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(install,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : list) {
            if(info==null){
                continue;
            }
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(activity.getPackageName())) {
                continue;
            }
            String className = info.activityInfo.name;
            ComponentName componentName = new ComponentName(packageName, className);
            install.setComponent(componentName);
            activity.startActivity(install);
            return;
        }
        // Reached when every match was skipped or none exists. The intent is then started
        // unpinned, and startActivity throws ActivityNotFoundException if no activity handles it.
        activity.startActivity(install);
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 16: {
                // An empty grantResults, as when the request is cancelled, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    install();
                } else {
                    Intent intent = new Intent(android.provider.Settings.
                                                       ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // Case 17 below retries install, so the host has to pass request code 17 into
                    // this method when the settings screen returns.
                    activity.startActivityForResult(intent, 17);
                }
                break;
            }
            case 17:{
                // Retries without checking whether access was granted; if it is still missing,
                // install asks for it again.
                install();
                break;
            }
        }
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
