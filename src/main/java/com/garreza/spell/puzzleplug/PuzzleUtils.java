/*
 * Creates layout templates from PuzzleLayout's theme table, either every one in order or a single
 * one chosen by type, piece count and theme index.
 */
package com.garreza.spell.puzzleplug;

import com.garreza.spell.puzzleplug.layout.slant.NumberSlantLayout;
import com.garreza.spell.puzzleplug.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    /**
     * Every template, by number of pieces: the straight ones, then (from two pieces on) the slanted.
     */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Starts at 1 because row 0 of the table is empty.
        for (int count = 1; count < PuzzleLayout.THEMES.length; count++) {
            for (int theme = 0; theme < PuzzleLayout.THEMES[count].length; theme++) {
                layouts.add(new NumberStraightLayout(count, theme));
            }
            // The count > 1 test in the loop condition skips the one-piece template, whose only
            // area has no inner cut to tilt.
            for (int theme = 0; count > 1 && theme < PuzzleLayout.THEMES[count].length; theme++) {
                layouts.add(new NumberSlantLayout(count, theme));
            }
        }
        return layouts;
    }

    /**
     * The template of that type (0 slanted, 1 straight), number of pieces and theme.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int theme) {
        // Any type other than 0 gives a straight template; a count or theme outside the table
        // throws on the array lookup.
        return type == 0 ? new NumberSlantLayout(pieceSize, theme) : new NumberStraightLayout(pieceSize, theme);
    }
}
