/*
 * Fixes the tilt of every slanted template's inner cut lines at 0.08 of the square's side.
 */
package com.garreza.spell.puzzleplug.slant;

import com.garreza.spell.puzzleplug.PuzzleLayout;

/**
 * A template whose cut lines are tilted.
 */
public abstract class SlantPuzzleLayout extends PuzzleLayout {

    protected SlantPuzzleLayout(String theme) {
        super(theme, 0.08f);
    }
}
