/*
 * Maps each filter type to the drawable and string resources that show it in the filter picker.
 * Both methods switch on the same nine named list entries. Every other value, NONE and all
 * adjustment types alike, falls through to the plain none resources, so neither lookup fails for a
 * non-null type.
 */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.R;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {

    /**
     * The thumbnail drawable of a filter of the filter list.
     */
    public static int FilterType2Thumb(MagicFilterType filterType) {
        // A null filterType throws here, since a switch on a null enum fails before any case is
        // checked.
        switch (filterType) {
            case SUNRISE:
                return R.drawable.filter_thumb_sunrise;
            case SUNSET:
                return R.drawable.filter_thumb_sunset;
            case WARM:
                return R.drawable.filter_thumb_warm;
            case COOL:
                return R.drawable.filter_thumb_cool;
            case SAKURA:
                return R.drawable.filter_thumb_sakura;
            case ROMANCE:
                return R.drawable.filter_thumb_romance;
            case LATTE:
                return R.drawable.filter_thumb_latte;
            case ANTIQUE:
                return R.drawable.filter_thumb_antique;
            case GRAYSCALE:
                return R.drawable.filter_thumb_grayscale;
            // For example, BRIGHTNESS has no case here, so it gets the none thumbnail, the same as
            // NONE.
            default:
                return R.drawable.filter_thumb_none;
        }
    }

    /**
     * The name (string resource) of a filter of the filter list.
     */
    public static int FilterType2Name(MagicFilterType filterType) {
        switch (filterType) {
            case SUNRISE:
                return R.string.filter_sunrise;
            case SUNSET:
                return R.string.filter_sunset;
            case WARM:
                return R.string.filter_warm;
            case COOL:
                return R.string.filter_cool;
            case SAKURA:
                return R.string.filter_sakura;
            case ROMANCE:
                return R.string.filter_romance;
            case LATTE:
                return R.string.filter_latte;
            case ANTIQUE:
                return R.string.filter_antique;
            case GRAYSCALE:
                return R.string.filter_grayscale;
            // Any type without its own case, such as IMAGE_ADJUST, is named as no filter.
            default:
                return R.string.filter_none;
        }
    }
}
