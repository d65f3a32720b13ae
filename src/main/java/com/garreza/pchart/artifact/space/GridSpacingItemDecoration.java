/*
 * Computes grid item insets after skipping headerNum leading items, which get all-zero insets.
 * With includeEdge, the outer edges also get spacing, first-row items get spacingRow on top, and
 * every item gets spacing below. Without it, the outer edges stay flush and only rows after the
 * first get spacingRow above.
 */
package com.garreza.pchart.artifact.space;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动设置item之间间隔
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The column count.
     */
    private int spanCount;
    /**
     * The spacing.
     */
    private int spacing;
    private int spacingRow;
    private int headerNum;

    /**
     * 是否包含边缘间距
     */
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int spacingRow, int headerNum, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.spacingRow = spacingRow;
        this.headerNum = headerNum;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Subtracting headerNum makes the first non-header item position 0, so column and row
        // tests ignore headers.
        int position = parent.getChildAdapterPosition(view) - headerNum; // item position with header_view num.
        if (position >= 0) {
            int column = position % spanCount; //列数

            if (includeEdge) {
                // Example with spacing 12 and span 3: column 0 gets 12/4, column 1 gets 8/8,
                // column 2 gets 4/12. The edges are 12 and each inner gap is 4+8 or 8+4, also 12.
                outRect.left = spacing - column * spacing / spanCount;//列与前边的间隔
                outRect.right = (column + 1) * spacing / spanCount;//列与后边的间隔
                if (position < spanCount) { // top edge
                    outRect.top = spacingRow;//第一行时候顶部与父view的间隔
                }
                // Below each item this uses spacing, not spacingRow, so vertical gaps between rows
                // equal the column spacing.
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;//列与前边的间隔
                outRect.right = spacing - (column + 1) * spacing / spanCount;//列与后边的间隔
                if (position >= spanCount) {
                    outRect.top = spacingRow;//非第一行时顶部的间隔
                }
            }
        } else {
            // Header items get no inset on any side.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
