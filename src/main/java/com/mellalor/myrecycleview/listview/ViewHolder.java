/*
 * Holds one row for UniversalAdapter: the constructor inflates the layout and stores the holder as
 * the row's tag, get hands back that tag when a row is reused, and getView looks each child up
 * once and caches it by id in a SparseArray.
 */
package com.mellalor.myrecycleview.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for UniversalAdapter: kept in the row's tag, caches findViewById lookups.
 */
public class ViewHolder {
    private SparseArray<View> views = new SparseArray<View>();
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params but is not added to it; the adapter returns it.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new row inflated from layoutId. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A reused row with any other tag, or none, is inflated anew rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
