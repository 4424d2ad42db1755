/*
 * Writes bitmaps to JPEG files. getFile builds a temp-directory name from its two arguments, and
 * writeJpeg, which FileUtilcll also uses, does the writing at full quality.
 */
package com.fentavan.fentavan.Toop;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GetFile {

    // java.io.tmpdir is the app's cache dir on Android
    public static File getFile(Bitmap bitmap, int i, String s) {
        // For i 1 and s "2" the file is upload1_2.jpg; an existing file with that name is
        // overwritten.
        File file = new File(System.getProperty("java.io.tmpdir"), "upload" + i + "_" + s + ".jpg");
        writeJpeg(bitmap, file);
        return file;
    }

    static void writeJpeg(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
