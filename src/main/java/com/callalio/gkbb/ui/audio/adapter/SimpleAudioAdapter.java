/*
 * Read-only list adapter for AudioItems that reuses the play list row layout and finds child views
 * through ViewCache rather than a view holder. Each bind sets the title. The row matching
 * AppConfig.currentPlayAudioId gets the playing color and an icon animated while
 * AppConfig.isPlaying is true. Other rows take the day or night text color from
 * CommonUtil.isNightMode. The download and loading views always end hidden.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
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
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.ViewCache;

import java.util.ArrayList;

public class SimpleAudioAdapter extends BaseAdapter{
	private ArrayList<AudioItem> items;
	private Context context;
	public SimpleAudioAdapter(ArrayList<AudioItem> items){
		this.items = items;
	}
	
	public void setItems(ArrayList<AudioItem> items){
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0, so row data must be looked up in the
		// caller's own list.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView==null){
			view = View.inflate(AudioApplication.appContext,LayoutRes.audio_play_frag_list, null);
		}else{
			view = convertView;
		}
		
		View line = ViewCache.findCachedView(view, ResourceIds.play_frag_list_divider);
		TextView title = ViewCache.findCachedView(view, ResourceIds.play_frag_list_title);
		TextView loading = ViewCache.findCachedView(view, ResourceIds.tv_loading);
		ImageView down = ViewCache.findCachedView(view, ResourceIds.play_frag_list_down);
		ImageView icon = ViewCache.findCachedView(view, ResourceIds.play_frag_list_icon);
		
		// Entries must be non-null, because the title is read here before the null check below.
		title.setText(items.get(position).title);
		down.setVisibility(View.VISIBLE);
		
		AudioItem item = items.get(position);
		if(item !=null){
			// Same current-row test as the play list: audioId equal to AppConfig.currentPlayAudioId.
			if(TextUtils.equals(item.audioId, AppConfig.currentPlayAudioId)){
				icon.setImageDrawable(AudioApplication.appContext.getResources().getDrawable(DrawableIds.playeffect));
				icon.setVisibility(View.VISIBLE);
				// The cast needs playeffect to be an animation-list drawable.
				AnimationDrawable effect = (AnimationDrawable)icon.getDrawable();
				boolean playing = AppConfig.isPlaying;
				title.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.playing_audio_text));
				if(playing){
					effect.start();
				}else{
					effect.stop();
				}
			}else{
				icon.clearAnimation();
				icon.setVisibility(View.GONE);
				// Unlike PlayFragAdapter, the title color of a row that is not current follows
				// night mode here.
				if(CommonUtil.isNightMode())
					title.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_5_night));
				else
					title.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_5));
			}
		}
		
		loading.setVisibility(View.GONE);
		// This overrides the VISIBLE set above, so the download icon never shows.
		down.setVisibility(View.GONE);
		// Divider and loading colors are reapplied on every bind, so recycled rows always get
		// them.
		line.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bg_night));
		loading.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bg_night));
		return view;
	}
	
	public void setContext(Context context){
		this.context  = context;
	}
	
}
