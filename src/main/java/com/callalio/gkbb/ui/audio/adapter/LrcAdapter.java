/*
 * ListView adapter over a TreeMap of KnowledgeNode values keyed by Integer, shown in ascending key
 * order. The constructor copies the keys into an array so a position maps to a key by index.
 * setSelectedPosition marks one row for the highlight colors and redraws. Each row shows the node
 * title's first line, and puts any remaining lines in a second text view.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.KnowledgeNode;

import java.util.TreeMap;

public class LrcAdapter extends BaseAdapter{

	
	private Context context;
	private LayoutInflater inflater;
	private TreeMap<Integer, KnowledgeNode> lrcMap;
	/**
	 * Ascending keys copied once in the constructor. getCount reads the map while positions index
	 * this array, so the map must not change size afterwards.
	 */
	private Integer[] keys;
	/**
	 * Starts at 0, so the first row is highlighted until a position is set.
	 */
	private int selectedPosition = 0;
	
	class ViewHolder{
		TextView lrcText, lrcMoreText;
		View divider;
	}
	
	public LrcAdapter(Context context,TreeMap<Integer, KnowledgeNode> lrcMap2){
		this.context = context;
		this.lrcMap = lrcMap2;
		this.inflater = LayoutInflater.from(context);
		this.keys = new Integer[lrcMap.size()];
		lrcMap.keySet().toArray(keys);
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lrcMap.size();
	}

	@Override
	public Object getItem(int position) {
		return lrcMap.get(keys[position]);
	}

	@Override
	public long getItemId(int position) {
		// The map key is the row id, so ids follow keys rather than positions.
		return keys[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.lrc_item, null);
			holder.lrcText = (TextView)convertView.findViewById(ResourceIds.tvLrc);
			holder.lrcMoreText = (TextView)convertView.findViewById(ResourceIds.tvLrcMore);
			holder.divider = (View)convertView.findViewById(ResourceIds.vLrcDivider);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		String title = lrcMap.get(keys[position]).getTitle();
		// Example: title "a\nb\nc" sets lrcText to "a" and lrcMoreText to "b\nc". The loop rejoins
		// every line after the first with newlines and adds no trailing one.
		String[] lines = title.split("\n");
		if(null!=lines && lines.length>0){
			holder.lrcText.setText(lines[0]);
			if(lines.length >1){
				String tmp="";
				for(int i =1;i<lines.length;i++){
					if(i!= lines.length-1)
						tmp+=lines[i]+"\n";
					else
						tmp+=lines[i];
				}
				holder.lrcMoreText.setText(tmp);
				holder.lrcMoreText.setVisibility(View.VISIBLE);
			}else{
				// Hiding the second view matters because a recycled row may still carry text from
				// an earlier multi-line title.
				holder.lrcMoreText.setVisibility(View.GONE);
			}
		}
		
		// Both branches set colors on every bind, so a recycled row never keeps an earlier
		// highlight.
		if(position == selectedPosition){
			holder.lrcText.setTextColor(context.getResources().getColor(ColorResourceIds.color_c1c0c0));
			holder.lrcMoreText.setTextColor(context.getResources().getColor(ColorResourceIds.color_c1c0c0));
		}else{
			holder.lrcText.setTextColor(context.getResources().getColor(ColorResourceIds.color_8d8c8c));
			holder.lrcMoreText.setTextColor(context.getResources().getColor(ColorResourceIds.txtcolor_6));
		}
		holder.divider.setBackgroundColor(context.getResources().getColor(ColorResourceIds.bgcolor_3));
		return convertView;
	}
}
