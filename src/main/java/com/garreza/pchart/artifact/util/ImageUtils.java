package com.garreza.pchart.artifact.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap as a PNG into dir (made when missing) and returns the file's absolute path.
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap, String dir) {
        File file = new File(FileUtils.createFolder(dir), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
