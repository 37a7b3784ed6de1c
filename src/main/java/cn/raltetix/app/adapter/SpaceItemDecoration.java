/*
 * Gives each RecyclerView item a right offset of space pixels, except the last adapter item, so
 * the gaps fall only between items.
 */
package cn.raltetix.app.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal gap of space px after every item but the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get space and position 4 gets 0. With no adapter, count
        // is 0 and every offset is 0.
        outRect.right = position < count - 1 ? space : 0;
    }
}
