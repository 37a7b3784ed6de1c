/*
 * A RecyclerView holder that finds its item's child views by id and caches each result in a
 * SparseArray, so repeated binds skip findViewById. setText uses this cached lookup and returns
 * the holder, so calls can be chained.
 */
package com.mellalor.myrecycleview.listview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RecycleViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    private SparseArray<View> SView;

    public RecycleViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        SView = new SparseArray<View>(100);
    }

    /**
     * A cached null counts as a miss, so an id that is not in the item is searched again on every
     * call. The cast is unchecked.
     */
    public <T extends View> T getView(int viewId) {
        View view = SView.get(viewId);
        if (view == null) {
            view = mView.findViewById(viewId);
            SView.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * It always searches the item layout and never adds to the cache.
     */
    public <T extends View> T getViewDoNotSave(int viewId) {
        View view = mView.findViewById(viewId);
        return (T) view;
    }

    //给一个条目控件设置文字
    public RecycleViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("RecycleViewHolder{");
        sb.append("mView=").append(mView.getId());
        sb.append('}');
        return sb.toString();
    }
}
