/*
 * Reports and clears the app's cache. getTotalCacheSize adds up the file lengths under the
 * internal cache directory, and under the external one when it exists, then formats the total.
 * clearAllCache empties both directories but keeps the directories themselves. Both walk the file
 * tree recursively, through getFolderSize and deleteContents.
 */
package com.fentavan.fentavan.Toop;

import android.content.Context;

import java.io.File;

public class CacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so in that case
        // only the internal directory is counted.
        if (external != null) {
            size += getFolderSize(external);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Each child is emptied before its own delete, because File.delete fails on a non-empty
        // directory. For a plain file, listFiles returns null, so the recursive call does nothing.
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * Rounds to one decimal per unit. 2048 bytes gives kb 2.0 and "2.0KB"; 5242880 bytes gives mb
     * 5.0 and "5.0MB". Anything under 1024 bytes is "0K", without the B.
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return Math.round(kb * 10) / 10.0 + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return Math.round(mb * 10) / 10.0 + "MB";
        }
        return Math.round(mb / 1024 * 10) / 10.0 + "GB";
    }
}
