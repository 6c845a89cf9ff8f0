/*
 * Generic list adapter base that holds the backing list and an inflater built from the given
 * context. It answers count, item and id from the list and forwards getView to the subclass's
 * getItemView.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类，封装了BaseAdapter，并提供了更新普通列表的便捷方法
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List<T> items;

    public MyBaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getCount returns 0 before setItems is called.
        this.items = new ArrayList<T>();
    }

    /**
     * Keeps the caller's list reference and refreshes the view.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }

    public abstract View getItemView(int i, View view, ViewGroup viewGroup);
}
