package com.mellalor.camera.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter: one layout per row, rows filled by setDate through a ViewHolder.
 */
public abstract class UniversalAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private int layoutId;

    public UniversalAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.layoutId = layoutId;
    }

    public abstract void setDate(ViewHolder holder, T item, int position);

    public void setList(List<T> list) {
        datas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addListMore(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        setDate(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
