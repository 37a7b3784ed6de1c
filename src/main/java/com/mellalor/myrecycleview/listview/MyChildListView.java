/*
 * A ListView that measures its full content height, so that every row can be shown inside a
 * scrolling parent.
 */
package com.mellalor.myrecycleview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyChildListView extends ListView{

	public MyChildListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyChildListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyChildListView(Context context) {
		super(context);
	}

	/**
	 * MeasureSpec keeps the mode in its top two bits, so the size must fit in the lower 30 bits.
	 * Integer.MAX_VALUE >> 2 is the largest size that fits. AT_MOST lets ListView measure its rows
	 * up to that bound and take their total height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 对原来的heightMeasureSpec进行了重新的封装
         * 第二个参数对应的常量值确定了子控件尺寸
         * 按照这样的方式，虽然是先对ListView进行测量，但是由于
         * 这里的特殊处理，最终得到的结果就是--子控件的尺寸，
         * 即加入ListView的时候子控件的尺寸。
         * 这样，就实现了SrollView下ListView子控件的测量
         */
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                View.MeasureSpec.AT_MOST);  
        /**
         * 利用这个方法对ListView重新测量，按照新的规则测量
         */
        super.onMeasure(widthMeasureSpec, expandSpec);  
	}

}
