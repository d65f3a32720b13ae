/*
 * Holds shared picture constants and a static bitmap slot that passes a picture between screens;
 * the sender must set it before the receiving screen reads it.
 */
package com.garreza.pchart.artifact.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

public class ThisUtils {

    /**
     * Longest side (px) that edited pictures are loaded at for display.
     */
    public static final int SIZE = 1080;

    /**
     * Picture handed from the edit tab to the cut-out screen, and its result back.
     */
    public static Bitmap mPictureBitmap;

    /**
     * Colours of the colour list; the last entry stands for "more colours".
     */
    public static ArrayList<Integer> getColor() {
        // A new list is built on each call, so callers may change it freely. It has ten entries,
        // with orange given as rgb(255, 152, 0).
        ArrayList<Integer> list = new ArrayList<>();
        list.add(Color.WHITE);
        list.add(Color.BLACK);
        list.add(Color.RED);
        list.add(Color.rgb(255, 152, 0));
        list.add(Color.YELLOW);
        list.add(Color.GREEN);
        list.add(Color.CYAN);
        list.add(Color.BLUE);
        list.add(Color.MAGENTA);
        // Transparent is the entry at index size - 1.
        list.add(Color.TRANSPARENT);
        return list;
    }
}
