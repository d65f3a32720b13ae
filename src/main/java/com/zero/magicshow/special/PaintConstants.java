/*
 * Holds process-wide drawing settings as mutable public static fields, so a change made anywhere
 * is seen by every reader. SELECTOR groups boolean switches, and the outer fields hold pen colour,
 * pen size, blur style, erase size and a transparency value.
 */
package com.zero.magicshow.special;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;

public class PaintConstants {

    public static class SELECTOR {
        public static boolean ERASE = false;
        public static boolean COLORING = false;
        public static boolean HAIR_RURN = true;
        public static boolean KEEP_SCALE = true;
        public static boolean KEEP_IMAGE = false;
    }

    public static int PEN_COLOR = Color.RED;
    public static int PEN_SIZE = 16;
    public static BlurMaskFilter.Blur BLUR_TYPE = BlurMaskFilter.Blur.NORMAL;
    public static int ERASE_SIZE = 5;
    public static int TRANSPARENT = 15;

}
