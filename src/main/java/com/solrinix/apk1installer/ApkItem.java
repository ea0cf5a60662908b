/*
 * Holds one found file: its display name, its path and its size text.
 */
package com.solrinix.apk1installer;

public class ApkItem {
    
    public String name;
    public String path;
    public String size;
}
