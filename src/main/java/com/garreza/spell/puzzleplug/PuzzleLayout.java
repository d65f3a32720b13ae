/*
 * Builds a template's areas from a theme string by crossing horizontal cut lines with vertical
 * ones, each cut given as two points from one edge of the square to the other. Vertical cuts are
 * made as horizontal ones and mirrored across the diagonal, and a turned theme mirrors the
 * finished area, so one routine covers both rows and columns. PuzzleView reuses the same line
 * crossing to find an area's inset corners.
 */
package com.garreza.spell.puzzleplug;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: its areas, each a convex quadrilateral in unit coordinates (0..1 across and
 * down the view), corners in order {x0, y0, x1, y1, ...}.
 */
public class PuzzleLayout {

    /**
     * The templates by number of pieces, the theme being the index: each digit is a row (top to
     * bottom) cut into that many columns; a leading "t" turns the rows into columns.
     */
    protected static final String[][] THEMES = {
            {},
            {"1"},
            {"t11", "11"},
            {"t111", "111", "12", "t12"},
            {"22", "1111", "13", "t13"},
            {"23", "t23", "122", "t122"},
            {"33", "222", "123", "t123"},
            {"223", "t223", "1222", "322"},
            {"2222", "t2222", "233", "t233"},
            {"333", "234", "t234", "1233"},
    };

    final List<float[]> areas = new ArrayList<>();

    /**
     * Cuts the square as the theme says; slant tilts every cut line (0 keeps them straight).
     */
    protected PuzzleLayout(String theme, float slant) {
        boolean turned = theme.startsWith("t");
        String rows = turned ? theme.substring(1) : theme;
        for (int i = 0; i < rows.length(); i++) {
            // Rows split the square evenly, so row i lies between cut i and cut i + 1; with a
            // slant the inner cuts tilt while the outer edges stay straight.
            float[] top = cut(i, rows.length(), slant);
            float[] bottom = cut(i + 1, rows.length(), slant);
            // The character minus '0' gives the count, so '3' makes three columns and '0' makes
            // none for that row.
            int columns = rows.charAt(i) - '0';
            for (int j = 0; j < columns; j++) {
                // Column cuts span the full square and are only bounded by crossing them with this
                // row's top and bottom lines.
                float[] left = swap(cut(j, columns, slant));
                float[] right = swap(cut(j + 1, columns, slant));
                float[] area = new float[8];
                // Corners go top-left, top-right, bottom-right, bottom-left; for "12" with no
                // slant the first area is (0,0), (1,0), (1,0.5), (0,0.5).
                System.arraycopy(cross(top, left), 0, area, 0, 2);
                System.arraycopy(cross(top, right), 0, area, 2, 2);
                System.arraycopy(cross(bottom, right), 0, area, 4, 2);
                System.arraycopy(cross(bottom, left), 0, area, 6, 2);
                // Mirroring the finished area turns "t12" into one full-height column on the left
                // and two stacked areas on the right, and reverses the corners' winding.
                areas.add(turned ? swap(area) : area);
            }
        }
    }

    public int getAreaCount() {
        return areas.size();
    }

    /**
     * Line k of the n parts of the square from top to bottom, from its left to its right edge;
     * the inner ones tilted by slant.
     */
    private static float[] cut(int k, int n, float slant) {
        float y = (float) k / n;
        // Only inner lines tilt, so the outer border stays on the square's edges.
        float s = k == 0 || k == n ? 0 : slant;
        // At x 0 the line sits at y + s and at x 1 at y − s: for k 1 of n 2 and slant 0.08, it
        // runs from (0, 0.58) to (1, 0.42).
        return new float[]{0, y + s, 1, y - s};
    }

    /**
     * Mirrors points across the diagonal (x and y change places).
     */
    private static float[] swap(float[] points) {
        float[] out = new float[points.length];
        for (int i = 0; i < points.length; i += 2) {
            out[i] = points[i + 1];
            out[i + 1] = points[i];
        }
        return out;
    }

    /**
     * Where the line through a's two points meets the line through b's.
     */
    static float[] cross(float[] a, float[] b) {
        // Each argument holds two points of a line; d is zero when the lines are parallel, and the
        // division then yields infinite or NaN coordinates.
        float dax = a[0] - a[2], day = a[1] - a[3], dbx = b[0] - b[2], dby = b[1] - b[3];
        float d = dax * dby - day * dbx;
        // u and v are the cross products of each line's two points; for y = 0.5 across and x =
        // 0.25 down, d 1, u −0.5 and v 0.25 give (0.25, 0.5).
        float u = a[0] * a[3] - a[1] * a[2], v = b[0] * b[3] - b[1] * b[2];
        return new float[]{(u * dbx - dax * v) / d, (u * dby - day * v) / d};
    }
}
