package com.mellalor.myrecycleview.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with head views first, then one row per list item (the body), then the
 * load-more foot that MyRecycleView hands in. Body rows use layoutId unless setBoadyView returns
 * another layout id.
 */
public abstract class RecyclerUniversalAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Foot type; head i has type TYPE_FOOT - 1 - i. Body types are 0 or a (positive) layout id. */
    private static final int TYPE_FOOT = -1;

    protected Context context;
    protected List<T> list;
    private int layoutId;
    private List<View> headViews = new ArrayList<>();
    private View footView;
    /** Set when no further page exists, so MyRecycleView stops asking for more. */
    boolean noMore;
    private int maxNum;

    public RecyclerUniversalAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
        this.layoutId = layoutId;
    }

    public abstract void setDate(RecycleViewHolder holder, T item, int position);

    public abstract void setHeadDate(View view, int position);

    public abstract void setFootDate(View view, int position);

    /** 0 for the default body layout, otherwise the layout id of that row. */
    public abstract int setBoadyView(T item, int position);

    /** Rows per page: a page with fewer rows is the last one (0, the default: only an empty page is). */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        // With the default maxNum of 0 this is never true, since no size is below 0; with maxNum
        // 10, a list of 7 sets noMore.
        noMore = list.size() < maxNum;
    }

    public void setList(List<T> mList) {
        list = mList == null ? new ArrayList<T>() : mList;
        noMore = list.size() < maxNum;
        notifyDataSetChanged();
    }

    public void addListMore(List<T> mList) {
        // A page shorter than maxNum is the last one; Math.max keeps the limit at least 1, so with
        // maxNum 0 only a null or empty page ends paging. With maxNum 10, a page of 10 keeps going
        // and a page of 9 stops.
        if (mList == null || mList.size() < Math.max(maxNum, 1)) {
            noMore = true;
        }
        if (mList != null) {
            list.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /** Appends a page; once the list holds total items no more pages are asked for. */
    public void addListMore(List<T> mList, int total) {
        addListMore(mList);
        if (list.size() >= total) {
            noMore = true;
        }
    }

    public List<T> getList() {
        return list;
    }

    public void addHeadView(View view) {
        headViews.add(view);
        notifyDataSetChanged();
    }

    void setFootView(View view) {
        footView = view;
        notifyDataSetChanged();
    }

    int getHeadCount() {
        return headViews.size();
    }

    public int getBoadysCount() {
        return list == null ? 0 : list.size();
    }

    private boolean hasFoot() {
        // An empty body shows no foot, so an empty list shows only the heads.
        return footView != null && getBoadysCount() > 0;
    }

    @Override
    public int getItemCount() {
        return headViews.size() + getBoadysCount() + (hasFoot() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headViews.size()) {
            // Each head gets its own negative type (head 0 is -2, head 1 is -3), so
            // onCreateViewHolder can map the type back to its view.
            return TYPE_FOOT - 1 - position;
        }
        int body = position - headViews.size();
        if (body >= getBoadysCount()) {
            return TYPE_FOOT;
        }
        // The body index leaves out the heads; position 5 after 2 heads is item 3.
        return setBoadyView(list.get(body), body);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOT) {
            view = footView;
        } else if (viewType < TYPE_FOOT) {
            // Inverse of getItemViewType: type -3 is head 1.
            view = headViews.get(TYPE_FOOT - 1 - viewType);
        } else {
            return new RecycleViewHolder(LayoutInflater.from(context)
                    .inflate(viewType == 0 ? layoutId : viewType, parent, false));
        }
        // A head or foot is a single view instance, and a view with a parent cannot be added to
        // another one; it must be detached before RecyclerView adds it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Layout params are set only when absent, so params a caller already set are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int heads = headViews.size();
        if (position < heads) {
            setHeadDate(holder.itemView, position);
        } else if (position - heads >= getBoadysCount()) {
            // The foot index is relative to the foot, so the single foot gets 0.
            setFootDate(holder.itemView, position - heads - getBoadysCount());
        } else {
            setDate((RecycleViewHolder) holder, list.get(position - heads), position - heads);
        }
    }
}
