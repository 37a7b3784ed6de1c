package com.mellalor.myrecycleview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView measured at the full height of all its rows, for use inside a ScrollView (as
 * MyChildListView).
 */
public class MyChildGridView extends GridView {

    public MyChildGridView(Context context) {
        super(context);
    }

    public MyChildGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChildGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing this huge AT_MOST height in place of the parent's spec makes GridView add up all
        // its rows instead of scrolling inside a ScrollView.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
