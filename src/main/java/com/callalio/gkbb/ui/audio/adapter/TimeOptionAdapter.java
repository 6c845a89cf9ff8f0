/*
 * Adapter for a list of options backed by KnowledgeScoreInfo rows, where hasChild marks the
 * selected option. Each bind shows the option name, puts a check icon on the selected row, and
 * reapplies fixed colors and the row selector. The countdown view is hidden on every row.
 * lastCountdown keeps the countdown view of the selected row bound most recently.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.KnowledgeScoreInfo;

import java.util.ArrayList;
import java.util.List;

public class TimeOptionAdapter extends BaseAdapter{

	/**
	 * The empty default is overwritten by the constructor, so the list passed in must not be null.
	 */
	private List<KnowledgeScoreInfo> items = new ArrayList<KnowledgeScoreInfo>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set in getView to the countdown view of the last bound row whose hasChild is true. It is not
	 * cleared when a row without hasChild is bound.
	 */
	private TextView lastCountdown;
	
	class ViewHolder{
		private View divider;
		private TextView timeText,countdown;
		private ImageView selectedIcon;
	}
	
	public TimeOptionAdapter(Context context,List<KnowledgeScoreInfo> items){
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(LayoutRes.slesct_time_item, null);
			holder = new ViewHolder();
			holder.divider = convertView.findViewById(ResourceIds.divider);
			holder.selectedIcon = (ImageView)convertView.findViewById(ResourceIds.img_selected);
			holder.timeText = (TextView)convertView.findViewById(ResourceIds.tv_time);
			holder.countdown = (TextView)convertView.findViewById(ResourceIds.tv_countdown);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		KnowledgeScoreInfo item = items.get(position);
		// Example: with three options where only the second has hasChild true, only that row shows
		// the check icon. The others get a null drawable, which clears any icon left on a recycled
		// view.
		if(item.hasChild){
			holder.selectedIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.duihao));
			lastCountdown = holder.countdown;
			holder.countdown.setVisibility(View.GONE);
		}else{
			holder.selectedIcon.setImageDrawable(null);
			holder.countdown.setVisibility(View.GONE);
		}
		holder.timeText.setText(item.name);
		holder.timeText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
		holder.divider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
		holder.countdown.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
		// Set on each bind so the press selector stays on recycled rows.
		convertView.setBackgroundResource(DrawableIds.lvitem_selector);
		return convertView;
	}
}
