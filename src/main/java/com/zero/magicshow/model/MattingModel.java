/*
 * Supplies the ordered list of matting choices, each pairing a type icon with a model icon.
 * getModels builds a new ArrayList of 25 entries on each call, and an entry's index is its
 * position in the sequence below. Both values are plain ints read back unchanged through the
 * getters.
 */
package com.zero.magicshow.model;

import com.zero.magicshow.R;

import java.util.ArrayList;
import java.util.List;

public class MattingModel {
    /**
     * Drawable id for the type icon; every entry has one.
     */
    private final int iconType;
    /**
     * A drawable id for most entries, but -2 or -1 for the first two, so a reader must not assume
     * it is always a valid resource.
     */
    private final int iconModel;

    public MattingModel(int iconType, int iconModel) {
        this.iconType = iconType;
        this.iconModel = iconModel;
    }

    public int getIconType() {
        return iconType;
    }

    public int getIconModel() {
        return iconModel;
    }

    /**
     * The list has no de-duplication or sorting; the order of the add calls is the order callers
     * see.
     */
    public static List<MattingModel> getModels() {
        List<MattingModel> list = new ArrayList<>();
        // The first two entries carry the negative values -2 and -1 in place of a model drawable.
        list.add(new MattingModel(R.drawable.matting_type01, -2));
        list.add(new MattingModel(R.drawable.matting_type02, -1));
        // From here on, type icon N pairs with model icon N-2. For example, matting_type03 goes
        // with matting_model01 and matting_type27 with matting_model25.
        list.add(new MattingModel(R.drawable.matting_type03, R.drawable.matting_model01));
        list.add(new MattingModel(R.drawable.matting_type04, R.drawable.matting_model02));
        list.add(new MattingModel(R.drawable.matting_type05, R.drawable.matting_model03));
        list.add(new MattingModel(R.drawable.matting_type06, R.drawable.matting_model04));
        list.add(new MattingModel(R.drawable.matting_type07, R.drawable.matting_model05));
        list.add(new MattingModel(R.drawable.matting_type08, R.drawable.matting_model06));
        list.add(new MattingModel(R.drawable.matting_type09, R.drawable.matting_model07));
        list.add(new MattingModel(R.drawable.matting_type10, R.drawable.matting_model08));
        list.add(new MattingModel(R.drawable.matting_type11, R.drawable.matting_model09));
        list.add(new MattingModel(R.drawable.matting_type12, R.drawable.matting_model10));
        list.add(new MattingModel(R.drawable.matting_type13, R.drawable.matting_model11));
        list.add(new MattingModel(R.drawable.matting_type14, R.drawable.matting_model12));

        list.add(new MattingModel(R.drawable.matting_type15, R.drawable.matting_model13));
        list.add(new MattingModel(R.drawable.matting_type16, R.drawable.matting_model14));
        list.add(new MattingModel(R.drawable.matting_type17, R.drawable.matting_model15));
        list.add(new MattingModel(R.drawable.matting_type18, R.drawable.matting_model16));
        list.add(new MattingModel(R.drawable.matting_type19, R.drawable.matting_model17));
        list.add(new MattingModel(R.drawable.matting_type20, R.drawable.matting_model18));
        list.add(new MattingModel(R.drawable.matting_type21, R.drawable.matting_model19));
        list.add(new MattingModel(R.drawable.matting_type22, R.drawable.matting_model20));
        list.add(new MattingModel(R.drawable.matting_type23, R.drawable.matting_model21));
        list.add(new MattingModel(R.drawable.matting_type24, R.drawable.matting_model22));
        list.add(new MattingModel(R.drawable.matting_type25, R.drawable.matting_model23));
        list.add(new MattingModel(R.drawable.matting_type26, R.drawable.matting_model24));
        list.add(new MattingModel(R.drawable.matting_type27, R.drawable.matting_model25));
        return list;
    }
}
