/*
 * Builds the untilted, slant 0 version of a table template by count and theme index, keeping the
 * index for getTheme.
 */
package com.garreza.spell.puzzleplug.layout.straight;

import com.garreza.spell.puzzleplug.PuzzleLayout;

/**
 * The straight template number theme of those for count pieces: rows and columns.
 */
public class NumberStraightLayout extends PuzzleLayout {
    private final int theme;

    public NumberStraightLayout(int count, int theme) {
        super(THEMES[count][theme], 0);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
