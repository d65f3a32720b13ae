/*
 * Each set is one asset image repeated in a new list, so every entry of a set is the same URL.
 */
package com.garreza.pchart.artifact.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of the icon sets: anime (getDatas) and mecha (getData).
 */
public class IconModel {

    public static List<String> getDatas() {
        return images("file:///android_asset/wp/dongman.png");
    }

    public static List<String> getData() {
        return images("file:///android_asset/wp/jijia.png");
    }

    private static List<String> images(String path) {
        List<String> list = new ArrayList<>();
        // The count is fixed at 12, whatever the asset holds.
        for (int i = 0; i < 12; i++) {
            list.add(path);
        }
        return list;
    }
}
