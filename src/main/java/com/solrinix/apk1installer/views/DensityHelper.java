/*
 * Holds the system display density, read once when the class loads, which callers multiply by dp
 * values to get pixels.
 */
package com.solrinix.apk1installer.views;

import android.content.res.Resources;

public class DensityHelper {

    public static final float density =
            Resources.getSystem().getDisplayMetrics().density;

    public static float fontScale = 0;

    private static Boolean cachedValue = null;

}
