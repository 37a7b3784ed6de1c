package com.mellalor.myrecycleview.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh list: a SwipeRefreshLayout around the public RecyclerView rvRv, a state text
 * over it (empty / no network, a tap reloads page 1) and a load-more foot row. Pages are counted
 * here: pulling down asks the listener for page 1, reaching the end asks for the next page.
 */
public class MyRecycleView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private static final String FOOT_MORE = "上拉加载更多";
    private static final String FOOT_LOADING = "正在加载...";
    private static final String FOOT_NO_MORE = "没有更多了";
    private static final String FOOT_NO_NET = "网络不可用";

    public RecyclerView rvRv;
    public boolean needLoadingMore;
    private SwipeRefreshLayout srlSrl;
    private TextView tvState;
    private TextView tvFoot;
    private LinearLayoutManager mLayoutManager;
    private RecyclerUniversalAdapter mAdapter;
    private OnLoadingClickLinstener onClick;
    private RecyclerviewOnScrollLinstener onScroll;
    /**
     * Pages start at 1. onRefresh and startLoad reset this, and loadMore increments it before
     * asking the listener.
     */
    private int pager = 1;
    /**
     * Blocks asking for the next page again while a reply is pending. It is cleared by stopLoad,
     * onRefresh and setLoadingNoMoreDate.
     */
    private boolean loadingMore;
    private int noDateRes;
    private int scrollY;

    public interface OnLoadingClickLinstener {
        /** type true: refresh from page 1; false: load the given next page. */
        void setOnRecylerViewClick(boolean type, int pager);
    }

    public interface RecyclerviewOnScrollLinstener {
        void onScrollY(int y);

        void onScrollTopUp();

        void onScrollTopDown();
    }

    public MyRecycleView(Context context) {
        this(context, null);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        srlSrl = new SwipeRefreshLayout(context);
        srlSrl.setOnRefreshListener(this);
        rvRv = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        rvRv.setLayoutManager(mLayoutManager);
        // Item animations are off by default; setItemAnim turns them on.
        rvRv.setItemAnimator(null);
        srlSrl.addView(rvRv, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(srlSrl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        tvState.setTextColor(0xff999999);
        tvState.setCompoundDrawablePadding(dp(10));
        tvState.setVisibility(GONE);
        tvState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh circle is shown first, then page 1 is requested from the listener.
                startLoad();
                onRefresh();
            }
        });
        addView(tvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tvFoot = new TextView(context);
        tvFoot.setGravity(Gravity.CENTER);
        tvFoot.setTextColor(0xff999999);
        tvFoot.setPadding(0, dp(12), 0, dp(12));
        tvFoot.setText(FOOT_MORE);
        tvFoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        rvRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A running sum of dy since creation. Nothing in this class resets it, not even a
                // refresh.
                scrollY += dy;
                if (onScroll != null) {
                    onScroll.onScrollY(scrollY);
                    // The top callbacks fire only while the first row is visible, chosen by the
                    // scroll direction.
                    if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        if (dy < 0) {
                            onScroll.onScrollTopUp();
                        } else if (dy > 0) {
                            onScroll.onScrollTopDown();
                        }
                    }
                }
                // Only a downward scroll that reaches the last adapter position asks for more.
                if (dy > 0 && mAdapter != null
                        && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Pull down (or a tap on the state text): page 1. */
    @Override
    public void onRefresh() {
        // Resetting here makes the next loadMore ask for page 2.
        pager = 1;
        loadingMore = false;
        if (mAdapter != null) {
            mAdapter.noMore = false;
        }
        tvFoot.setText(FOOT_MORE);
        if (onClick != null) {
            onClick.setOnRecylerViewClick(true, pager);
        } else {
            srlSrl.setRefreshing(false);
        }
    }

    private void loadMore() {
        // Returns early while a page is pending, after the last page, on an empty list or during a
        // pull refresh, so the same page is not asked for twice.
        if (!needLoadingMore || loadingMore || onClick == null || mAdapter == null
                || mAdapter.noMore || getListSize() < 1 || srlSrl.isRefreshing()) {
            return;
        }
        // Without a network the page number is not advanced, so a later try asks for the same
        // page.
        if (!Constants.HAVE_NET) {
            tvFoot.setText(FOOT_NO_NET);
            return;
        }
        loadingMore = true;
        tvFoot.setText(FOOT_LOADING);
        // After page 1, the listener is asked for page 2.
        pager++;
        onClick.setOnRecylerViewClick(false, pager);
    }

    public void setAdapter(RecyclerUniversalAdapter adapter) {
        mAdapter = adapter;
        // The foot row is decided now, from the current needLoadingMore. setNeedLoadingMore
        // updates it later.
        adapter.setFootView(needLoadingMore ? tvFoot : null);
        rvRv.setAdapter(adapter);
    }

    public void setOnLoadingClick(OnLoadingClickLinstener onClick) {
        this.onClick = onClick;
    }

    public void setNeedLoadingMore(boolean needLoadingMore) {
        this.needLoadingMore = needLoadingMore;
        if (mAdapter != null) {
            mAdapter.setFootView(needLoadingMore ? tvFoot : null);
        }
    }

    public void setOnRecyclerViewScollledLinstener(RecyclerviewOnScrollLinstener onScroll) {
        this.onScroll = onScroll;
    }

    /** Shows the refresh circle for a load from page 1 (the caller fetches). */
    public void startLoad() {
        // Only resets the state and shows the circle. The listener is not called, and the caller
        // fetches the data itself.
        pager = 1;
        tvState.setVisibility(GONE);
        srlSrl.setRefreshing(true);
    }

    /** The reply arrived: the circle and the foot's loading text go. */
    public void stopLoad() {
        srlSrl.setRefreshing(false);
        loadingMore = false;
        // The foot shows "no more" only if setLoadingNoMoreDate has already marked the adapter.
        tvFoot.setText(mAdapter != null && mAdapter.noMore ? FOOT_NO_MORE : FOOT_MORE);
    }

    /** Hides the empty / no-network text. */
    public void setLoadingDissMiss() {
        tvState.setVisibility(GONE);
    }

    /** Empty list: the no-data picture (setNoDateRes) and text. */
    public void setLoadingNull() {
        // stopLoad runs first, so the circle and the foot text settle before the empty text
        // appears.
        stopLoad();
        tvState.setText("暂无数据");
        // The drawable is shown above the text. A noDateRes of 0 shows the text alone.
        tvState.setCompoundDrawablesWithIntrinsicBounds(0, noDateRes, 0, 0);
        tvState.setVisibility(VISIBLE);
    }

    public void setNotNet() {
        stopLoad();
        tvState.setText("网络不给力，点击重试");
        tvState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvState.setVisibility(VISIBLE);
    }

    /** The last page was reached: no further load-more requests. */
    public void setLoadingNoMoreDate() {
        if (mAdapter != null) {
            mAdapter.noMore = true;
        }
        loadingMore = false;
        tvFoot.setText(FOOT_NO_MORE);
    }

    /** Drawable shown with the empty text; 0 shows none. */
    public void setNoDateRes(int res) {
        noDateRes = res;
    }

    public int getListSize() {
        // Returns 0 when there is no adapter or the adapter has no list.
        return mAdapter == null || mAdapter.getList() == null ? 0 : mAdapter.getList().size();
    }

    public int getPager() {
        return pager;
    }

    public void clearList() {
        if (mAdapter != null && mAdapter.getList() != null) {
            mAdapter.getList().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Turns pull-to-refresh off. */
    public void DisableSwipe() {
        srlSrl.setEnabled(false);
    }

    public void setItemAnim() {
        rvRv.setItemAnimator(new DefaultItemAnimator());
    }

    /** Lays the rows out from the bottom up. */
    public void setAdapternvertedOrder() {
        // Only the layout is reversed, so adapter position 0 is drawn at the bottom. The data
        // order is unchanged.
        mLayoutManager.setReverseLayout(true);
    }

    /** The row view at an adapter position, or null when it is not laid out. */
    public View getItem(int position) {
        return mLayoutManager.findViewByPosition(position);
    }

    public void setScrollPostion(int position) {
        rvRv.scrollToPosition(position);
    }

    /** Scrolls the list by x, y (posted, so it may be called off the main thread). */
    public void setScrollY(final int x, final int y) {
        post(new Runnable() {
            @Override
            public void run() {
                rvRv.smoothScrollBy(x, y);
            }
        });
    }
}
