/*
 * ListView adapter that shows FilterDataBean names; a checked item gets a check icon in the left
 * compound-drawable slot, and an unchecked one has all compound drawables removed. Rows are
 * recycled through convertView, with a FilterViewHolder stored as the view's tag so findViewById
 * runs once per inflated row.
 */
package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;

import java.util.List;

public class FilterListAdapter extends BaseAdapter {

    private List<FilterDataBean> filterItems;
    private Context context;

    public FilterListAdapter(Context context, List<FilterDataBean> filterItems) {
        this.context = context;
        this.filterItems = filterItems;
    }

    @Override
    public int getCount() {
        // filterItems must not be null.
        return filterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder = null;
        // A new row is inflated and tagged with its holder; a recycled row gets its holder back
        // from the tag, so every convertView must come from this method.
        if(null == convertView) {
            holder = new FilterViewHolder();
            convertView = View.inflate(context, R.layout.filter_list_item, null);
            holder.nameView = convertView.findViewById(R.id.name_view);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        FilterDataBean item = filterItems.get(position);

        holder.nameView.setText(item.getFilterName());

        if (item.isChecked()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_filter_checked);
            // Slots 0 to 3 are left, top, right and bottom; only the left one gets the check icon
            // and the others keep what the TextView already has.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.nameView.getCompoundDrawables()[1], holder.nameView.getCompoundDrawables()[2], holder.nameView.getCompoundDrawables()[3]);
        } else {
            // Clearing all four slots removes the check icon a recycled row may still show from a
            // checked item.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return convertView;
    }

    public final class FilterViewHolder {
        public TextView nameView;
    }

}
