package com.callalio.gkbb.view.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a WheelView. Besides the data rows it adds wheelSize / 2 blank rows above and below, so
 * the first and last entries can reach the middle of the wheel. getItem and the position passed to
 * getItemView are data indexes.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();
    protected int wheelSize = 3;

    public final void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public final void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /**
     * Number of blank rows on each side.
     */
    public final int getPadding() {
        return wheelSize / 2;
    }

    public final int getDataCount() {
        return items.size();
    }

    @Override
    public final int getCount() {
        return items.isEmpty() ? 0 : items.size() + getPadding() * 2;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isBlank(position) ? 1 : 0;
    }

    private boolean isBlank(int position) {
        return position < getPadding() || position >= getPadding() + items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isBlank(position)) {
            // A blank row is a data row (the first one) kept invisible, so it has the same height.
            View view = getItemView(0, convertView, parent);
            view.setVisibility(View.INVISIBLE);
            return view;
        }
        View view = getItemView(position - getPadding(), convertView, parent);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
