package com.solrinix.apk1installer.util;

import android.os.Environment;

public class PathUtils {
    
    /**
     * The root of the primary shared storage.
     */
    public static String getRootPath() {
        // Only the path string is returned; no file is opened or created here.
        return Environment.getExternalStorageDirectory().getPath();
    }
}
