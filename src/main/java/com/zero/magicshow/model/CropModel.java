/*
 * Builds the fixed, ordered list of crop options, each holding only a drawable icon that getIcon
 * returns. getModels creates a new ArrayList on every call, so a caller may change its copy
 * without affecting later calls.
 */
package com.zero.magicshow.model;

import com.zero.magicshow.R;

import java.util.ArrayList;
import java.util.List;

public class CropModel {
    private final int icon;

    /**
     * Free-ratio entries go through the four-argument constructor with a zero width and height.
     */
    private CropModel(int icon, boolean ratioFixed) {
        this(icon, ratioFixed, 0, 0);
    }

    private CropModel(int icon, boolean ratioFixed, int ratioWidth, int ratioHeight) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The free-form entry sits at index 0, followed by eight fixed-ratio entries in the order they
     * are added, nine in all.
     */
    public static List<CropModel> getModels() {
        List<CropModel> list = new ArrayList<>();
        list.add(new CropModel(R.drawable.crop_custom, false));
        list.add(new CropModel(R.drawable.crop_portrait, true, 9, 16));
        list.add(new CropModel(R.drawable.crop_landscape, true, 16, 9));
        list.add(new CropModel(R.drawable.crop_square, true, 10, 10));

        list.add(new CropModel(R.drawable.crop_2_3, true, 3, 2));
        list.add(new CropModel(R.drawable.crop_3_2, true, 2, 3));

        list.add(new CropModel(R.drawable.crop_3_4, true, 4, 3));
        list.add(new CropModel(R.drawable.crop_3_5, true, 5, 3));

        list.add(new CropModel(R.drawable.crop_4_5, true, 5, 4));
        return list;
    }
}
