/*
 * Two static helpers. One finds the path of the first removable storage volume by calling
 * StorageManager and StorageVolume methods through reflection; the other turns a byte count into a
 * whole-number B, KB or MB label.
 */
package com.solrinix.apk1installer.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileUtils {
    /**
     * 获取外部存储路径
     */
    public static String getExternalStoragePath(Context mContext) {
        //得到storage Manager
        StorageManager storManger = (StorageManager) mContext
                .getSystemService(Context.STORAGE_SERVICE);
        Class<?> volumeClass = null;
        try {
            volumeClass = Class.forName("android.os.storage.StorageVolume");// 得到StorageVolume这个类对象
            //getVolumeList()方法是StorageManager的方法之一
            Method getVolumeList = storManger.getClass().getMethod("getVolumeList");
            // 以下方法是StoreageVolume 的方法
            Method getPath = volumeClass.getMethod("getPath");
            Method isRemovable = volumeClass.getMethod("isRemovable");
            //遍历数组，调用StoreageVoiume方法，得到我们想要的可移动的的存储视图。（因为我们这里主要是SD卡的路径）
            Object result = getVolumeList.invoke(storManger);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable
                        .invoke(storageVolumeElement);
                // Volumes that are not removable, such as built-in storage, are skipped; the first
                // removable one is returned.
                if (removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Returns null when no volume is removable or when one of the four caught reflection
        // exceptions occurs; each caught failure is only printed.
        return null;
    }

    /**
     * 格式大小
     *
     * @param size：字节
     */
    public static String formatSize(Long size) {
        // Division truncates, so 1536 bytes gives "1KB" and 1572864 gives "1MB". A null size
        // throws NullPointerException when it is unboxed for the comparison.
        String result = "0KB";
        if (size >= 1048576) {
            result = size / 1048576 + "MB";
        } else if (size >= 1024) {
            result = size / 1024 + "KB";
        } else if (size <1024) {
            result = size + "B";
        }
        return result;
    }
}
