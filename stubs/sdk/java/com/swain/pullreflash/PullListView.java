// Stand-in for com.swain.pullreflash's PullListView, written from the app's callers: the ListView a PullToRefreshLayout pulls.
package com.swain.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullListView extends ListView {
    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
