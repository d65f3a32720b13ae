/*
 * Names a slanted template by piece count and theme index, looking its string up in the table and
 * keeping the index for getTheme.
 */
package com.garreza.spell.puzzleplug.layout.slant;

import com.garreza.spell.puzzleplug.slant.SlantPuzzleLayout;

/**
 * The slanted template number theme of those for count pieces.
 */
public class NumberSlantLayout extends SlantPuzzleLayout {
    private final int theme;

    public NumberSlantLayout(int count, int theme) {
        super(THEMES[count][theme]);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
