/*
 * Supplies text rows for a wheel picker from the String items held by BaseWheelAdapter. It uses
 * the view-holder pattern, so each row's TextView is looked up once on inflation and read back
 * from the tag afterwards.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.view.wheelview.adapter.BaseWheelAdapter;

public class CountDownWheelAdapter extends BaseWheelAdapter<String>{

	private Context context;
	
	public CountDownWheelAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		WheelViewHolder holder;
		if (convertView == null) {
			holder = new WheelViewHolder();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.count_down_item, null);
			holder.nameView = (TextView) convertView.findViewById(ResourceIds.item_name);
			convertView.setTag(holder);
		} else {
			holder = (WheelViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position));
		return convertView;
	}

	/**
	 * Stored as the row's tag; getItemView casts the tag back, so every recycled row must have
	 * been tagged here.
	 */
	static class WheelViewHolder {
		
		TextView nameView;
	}

}
