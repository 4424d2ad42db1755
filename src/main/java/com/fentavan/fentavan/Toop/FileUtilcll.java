/*
 * Writes a bitmap as a JPEG named fileName in the app's internal files directory and returns its
 * absolute path, even when a null bitmap left nothing written.
 */
package com.fentavan.fentavan.Toop;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class FileUtilcll {

    public static String saveFile(Context c, String fileName, Bitmap bitmap) {
        File file = new File(c.getFilesDir(), fileName);
        GetFile.writeJpeg(bitmap, file);
        return file.getAbsolutePath();
    }
}
