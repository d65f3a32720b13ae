package com.garreza.pchart.artifact;

public final class R$styleable {
    /**
     * Attribute ids are read by their position in this array, so keep the order fixed.
     */
    public static final int[] ColorPickerView = {2130903498, 2130903501, 2130903707};

    private R$styleable() {
    }
}
