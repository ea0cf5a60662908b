/*
 * Accepts directories so browsing can keep descending, and accepts files whose name ends with
 * ".apk.1", matched case-sensitively because ignoreCase is false.
 */
package com.solrinix.apk1installer.util;

import java.io.File;
import java.io.FileFilter;

import kotlin.text.StringsKt;

public final class ApkFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        // A null pathname counts as not a directory and then fails the null check below, so
        // accept(null) returns false.
        boolean isDirectory = (pathname != null) ? pathname.isDirectory() : false;
        return isDirectory
                || (
                (pathname != null)
                        && pathname.getName() != null
                        &&
                        StringsKt.endsWith(pathname.getName(), ".apk.1", false)
        );
    }
}
