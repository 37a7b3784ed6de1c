/*
 * A ScrollView subclass that reports every scroll position to a listener, which is optional and
 * set after construction. It also tells that listener when the bottom edge of the last child lines
 * up exactly with the bottom of the visible area.
 */
package com.mellalor.myrecycleview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        //判断是否滑动到了底部
        if(onClick!= null){
            onClick.onScroll(getScrollY());
        }
        View view = getChildAt(this.getChildCount() - 1);
        int d = view.getBottom();  //获取真实高度
        // This is the distance still hidden below the viewport. For example, a child bottom of
        // 1500, a height of 800 and a scrollY of 700 give 0, which counts as the bottom.
        d -= (this.getHeight() + this.getScrollY());
        if (d == 0 && onClick != null) {
            onClick.onBottom();
        } else {
            super.onScrollChanged(l,t,oldl,oldt);
        }

    }

    public void setOnMyScrolViewScrollBottmLinstener(onMyScrolViewScrollBottmLinstener linstener) {
        this.onClick = linstener;
    }

    private onMyScrolViewScrollBottmLinstener onClick;

    public interface onMyScrolViewScrollBottmLinstener {
        public void onBottom();

        public void onScroll(int scrollY);
    }
}
