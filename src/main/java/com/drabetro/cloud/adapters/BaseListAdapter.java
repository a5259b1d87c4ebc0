/*
 * Base for ListView adapters that hold a list and the context given with it; getView delegates to
 * getItemView, and an unset list shows no rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    /** Keeps the list by reference and redraws. */
    public void setData(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void setList(Context context, List<T> list) {
        setData(context, list);
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when its row moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View view, ViewGroup parent);
}
