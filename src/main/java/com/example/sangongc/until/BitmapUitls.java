package com.example.sangongc.until;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUitls {

    private BitmapUitls() {
    }

    /**
     * Writes bitmap to path as a JPEG no larger than maxBytes. Quality starts at 100 and drops in
     * steps of 10 (down to 10) until the encoding fits; if even the lowest quality is too large,
     * that smallest encoding is written anyway. Missing parent directories are created. Returns
     * true when the file was written, false if the bitmap is null or recycled or writing fails.
     */
    public static boolean writeBitmapToFile(Bitmap bitmap, String path, int maxBytes) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bytes.writeTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
