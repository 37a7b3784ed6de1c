package com.mellalor.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that does not scroll by itself: it is measured at the full height of its rows.
 */
public class NoScrollGirdView extends GridView {

    public NoScrollGirdView(Context context) {
        super(context);
    }

    public NoScrollGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so shifting right by 2 gives the
        // largest size it can hold. With AT_MOST, the grid then reports the full height of every
        // row.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
