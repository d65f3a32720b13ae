/*
 * Lists every filter the image code knows, from the plain picture through colour looks to single
 * adjustments.
 */
package com.zero.magicshow.core.filter.utils;

/**
 * The filters of the image view: NONE (the picture as it is), the named filters of the filter
 * list, and the adjustments that IMAGE_ADJUST groups.
 */
public enum MagicFilterType {
    NONE,
    SUNRISE,
    SUNSET,
    WARM,
    COOL,
    SAKURA,
    ROMANCE,
    LATTE,
    ANTIQUE,
    GRAYSCALE,

    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN,
    IMAGE_ADJUST
}
