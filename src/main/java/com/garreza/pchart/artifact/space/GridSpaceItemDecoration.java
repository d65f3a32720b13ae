/*
 * Spaces grid items evenly. Each item's left and right insets are fractions of the column spacing
 * chosen by its column, so every gap between neighbouring columns adds up to the full spacing and
 * the outer edges stay flush. Every row after the first gets the row spacing above it.
 */
package com.garreza.pchart.artifact.space;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 列数
     */
    private int mSpanCount;
    /**
     * 每个item竖直方向的间距
     */
    private int mRowSpacing;
    /**
     * 每个item水平方向的间距
     */
    private int mColumnSpacing;

    /**
     * 初始化间距
     *
     * @param spanCount     列数
     * @param rowSpacing    每个item竖直方向的间距
     * @param columnSpacing 每个item水平方向的间隔
     */
    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        // spanCount must equal the grid's real column count, since columns are derived from it.
        this.mSpanCount = spanCount;
        this.mRowSpacing = rowSpacing;
        this.mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //view left,top,right,bottom,即四个方向上的偏移量，我们只改变这四个值就可以了
        //假设设置列数为3，那么第一列的Rect为(0,0,columnSpacing*2/3,0),第二列为(columnSpacing/3,0,columnSpacing/3,0),第三列
        //为(columnSpacing*2/3,0,0,0)
        int position = parent.getChildAdapterPosition(view);
    //是第几列
        int column = position % mSpanCount;
        // 当前列左侧间距，为应有总间距乘以列数除以总列数
        outRect.left = mColumnSpacing * column / mSpanCount;
        // 当前列右侧间距，为应有总间距乘以列数的补位除以总列数
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        //第一行不需要设置上方间距
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
