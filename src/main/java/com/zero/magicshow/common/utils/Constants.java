/*
 * Holds the fixed order of filters offered to the user; FilterTypeHelper maps each entry to its
 * thumbnail and name, and index 0 is the unfiltered picture.
 */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class Constants {

    /**
     * The filter list, NONE first.
     */
    public static final MagicFilterType[] FILTER_TYPES = {
            MagicFilterType.NONE,
            MagicFilterType.SUNRISE,
            MagicFilterType.SUNSET,
            MagicFilterType.WARM,
            MagicFilterType.COOL,
            MagicFilterType.SAKURA,
            MagicFilterType.ROMANCE,
            MagicFilterType.LATTE,
            MagicFilterType.ANTIQUE,
            MagicFilterType.GRAYSCALE
    };
}
