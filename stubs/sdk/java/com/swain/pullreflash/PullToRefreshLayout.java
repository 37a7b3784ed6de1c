// Stand-in for com.swain.pullreflash's PullToRefreshLayout, written from the app's callers.
// A vertical layout around one content view (from XML) with a head line above it and a foot line below it.
// Pulling down while the content is at its top asks onRefresh; pulling up at its bottom (or tapping the foot line)
// asks onLoadMore. refreshFinish/loadMoreFinish end the pending request. setHeadView/setFootView switch pulling on
// or off; setFootViewGone/Visible hide or show the foot line (load more is offered only while it shows).
package com.swain.pullreflash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private TextView headView;
    private TextView footView;
    private View content;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private float pull;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            content.setLayoutParams(lp);
        }
        headView = line("下拉刷新");
        headView.setVisibility(GONE);
        addView(headView, 0);
        footView = line("上拉加载更多");
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addView(footView);
    }

    private TextView line(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#9A9A9A"));
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Pull to refresh on or off. */
    public void setHeadView(boolean enabled) {
        canRefresh = enabled;
    }

    /** Load more on or off (the foot line shows only while on). */
    public void setFootView(boolean enabled) {
        canLoadMore = enabled;
        if (footView != null) footView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setFootViewGone() {
        if (footView != null) footView.setVisibility(GONE);
    }

    public void setFootViewVisible() {
        if (footView != null && canLoadMore) footView.setVisibility(VISIBLE);
    }

    public void refreshFinish(int result) {
        refreshing = false;
        if (headView != null) headView.setVisibility(GONE);
    }

    public void loadMoreFinish(int result) {
        loading = false;
        if (footView != null) footView.setText(result == SUCCEED ? "上拉加载更多" : "加载失败，点击重试");
    }

    private void refresh() {
        if (refreshing || listener == null) return;
        refreshing = true;
        headView.setText("正在刷新...");
        headView.setVisibility(VISIBLE);
        listener.onRefresh(this);
    }

    private void loadMore() {
        if (loading || listener == null || !canLoadMore || footView.getVisibility() != VISIBLE) return;
        loading = true;
        footView.setText("正在加载...");
        listener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && canRefresh && !content.canScrollVertically(-1))
                        || (dy < -touchSlop && canLoadMore && !content.canScrollVertically(1));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                pull = ev.getY() - downY;
                if (pull > 0 && canRefresh && !refreshing) {
                    headView.setVisibility(VISIBLE);
                    headView.setText(pull > threshold ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull > threshold && canRefresh) {
                    refresh();
                } else {
                    if (!refreshing) headView.setVisibility(GONE);
                    if (pull < -threshold) loadMore();
                }
                pull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) headView.setVisibility(GONE);
                pull = 0;
                return true;
            default:
                return true;
        }
    }
}
