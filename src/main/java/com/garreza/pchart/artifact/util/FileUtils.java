/*
 * File helpers for naming, making folders and copying bytes. None of them throw: copyFile reports
 * failure as false, and createFolder returns the path whether or not mkdirs worked.
 */
package com.garreza.pchart.artifact.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class FileUtils {

    /**
     * A new unique file name, without extension.
     */
    public static String getRandomFileName() {
        // Random UUID text, 36 characters with hyphens, so names made this way do not collide in
        // practice.
        return UUID.randomUUID().toString();
    }

    /**
     * Makes the folder and any missing parents, and returns its path.
     */
    public static String createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Copies the file at src to dst; returns false when it could not be copied.
     */
    public static boolean copyFile(String src, String dst) {
        // try-with-resources closes both streams even on failure. dst is created or truncated when
        // it is opened, so a failed copy can leave a partial file.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
