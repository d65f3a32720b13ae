/*
 * Draws divider lines for RecyclerView children with one drawable. getItemOffsets reserves room
 * before each item, above it in vertical orientation or left of it in horizontal. onDrawOver
 * paints a vertical bar left of each visible child and a horizontal bar above it. Both methods
 * return at once while dividerDrawable is null, so nothing is reserved or drawn.
 */
package com.garreza.pchart.artifact.space;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//分割线，第一项之前不留偏移
public  class GridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable;
    private int orientation;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        if(dividerDrawable == null) return;
        int position =parent.getChildLayoutPosition(view);
        // Position 0, and -1 when the view has no layout position, get no offset.
        if(position<1) return;
        // Any orientation other than the two LinearLayoutManager constants leaves outRect
        // unchanged.
        if(orientation == LinearLayoutManager.VERTICAL){
            outRect.top = dividerDrawable.getIntrinsicHeight();
        }else if(orientation == LinearLayoutManager.HORIZONTAL){
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }

    }

    @Override
    public void onDrawOver(@NonNull Canvas c,@NonNull RecyclerView parent,@NonNull RecyclerView.State state) {
        if(dividerDrawable == null) return;
        final int childCount = parent.getChildCount();
        final int parentWidth = parent.getWidth();
        View childView;
        int left, top, verticalTop, verticalBottom;
        RecyclerView.LayoutParams mLayoutParams;
        // onDrawOver runs after the children are drawn, so these bars paint on top of them.
        for (int i = 0; i<childCount; i++){
            childView = parent.getChildAt(i);
            mLayoutParams = (RecyclerView.LayoutParams)childView.getLayoutParams();
            // The horizontal bar starts at the parent padding plus the child's own padding and
            // runs to the full parent width.
            left = parent.getPaddingLeft()+childView.getPaddingLeft();
            int horizontalBottom = childView.getTop() - mLayoutParams.topMargin;
            // The horizontal bar sits just above the child's top margin and is one intrinsic
            // height tall, e.g. top 200, topMargin 4, height 2 gives horizontalBottom 196 and top
            // 194.
            top = horizontalBottom - dividerDrawable.getIntrinsicHeight();
            // The vertical bar runs from child top plus top margin to child bottom plus bottom
            // margin.
            verticalTop = childView.getTop()+mLayoutParams.topMargin;
            verticalBottom = childView.getBottom() + mLayoutParams.bottomMargin;

            int verticalRight = childView.getLeft() - mLayoutParams.leftMargin;
            // One drawable width left of verticalRight, e.g. left 100, leftMargin 4, width 2 gives
            // verticalRight 96, verticalLeft 94.
            int verticalLeft = verticalRight - dividerDrawable.getIntrinsicWidth();

            // 左侧竖线
            dividerDrawable.setBounds(verticalLeft, verticalTop, verticalRight, verticalBottom);
            // The same drawable serves both bars, so its bounds must be set right before each draw
            // call.
            dividerDrawable.draw(c);

            // 上方横线
            dividerDrawable.setBounds(left,top,parentWidth,horizontalBottom);
            dividerDrawable.draw(c);


        }
    }
}
