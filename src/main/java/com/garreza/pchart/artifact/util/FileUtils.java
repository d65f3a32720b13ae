package com.garreza.pchart.artifact.util;

import java.io.File;

public class FileUtils {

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
}
