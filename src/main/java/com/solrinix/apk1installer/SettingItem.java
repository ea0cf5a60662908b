package com.solrinix.apk1installer;

import android.graphics.drawable.Drawable;

/**
 * One row of the settings list; the key tells SettingItemBinder what a tap does.
 */
public class SettingItem {
    
    /**
     * Also used as the title of the about dialog.
     */
    public String title;
    public Drawable icon;
    /**
     * Compared to "rate" and "about"; any other value makes a tap do nothing.
     */
    public String key;
}
