/*
 * Adapter for play list rows of AudioItems. getView binds each row through a view holder. It marks
 * the row whose audioId matches AppConfig.currentPlayAudioId with the playing color and an
 * animated icon, and switches the row controls by editMode. setEditMode and setItems change state
 * and call notifyDataSetChanged so the list redraws. AppConfig playback state is read only at bind
 * time, so the adapter must be refreshed to show a change in it.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;

import java.util.List;

public class PlayFragAdapter extends BaseAdapter{

	/**
	 * Package-private and replaced whole by setItems. getCount and getView both read it, so it
	 * must not be null.
	 */
	List<AudioItem> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When true, rows show the delete control instead of the download control.
	 */
	private boolean editMode = false;
	public class ViewHolder{
		private ImageView icon,down,delete;
		private TextView title,loading;
		private View divider;
		private CheckBox checkbox;
	}

	public PlayFragAdapter(List<AudioItem> items,Context context) {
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
		// The row id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.audio_play_frag_list, null);
			viewholder.icon = (ImageView) convertView
							.findViewById(ResourceIds.play_frag_list_icon);
			viewholder.title = (TextView) convertView
						.findViewById(ResourceIds.play_frag_list_title);
			viewholder.loading = (TextView)convertView.findViewById(ResourceIds.tv_loading);
			viewholder.down = (ImageView) convertView
						.findViewById(ResourceIds.play_frag_list_down);
			viewholder.delete = (ImageView) convertView
						.findViewById(ResourceIds.play_frag_list_delete);
			viewholder.divider = (View)convertView.findViewById(ResourceIds.play_frag_list_divider);
			viewholder.checkbox = (CheckBox)convertView.findViewById(ResourceIds.play_frag_list_checkbox);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The checkbox is hidden on every bind, though its checked state is still set from
		// item.checked below.
		viewholder.checkbox.setVisibility(View.GONE);
		AudioItem item = items.get(position);
		// A null entry leaves the recycled row's title, icon and controls as they were from its
		// last use. Only the loading color below is reapplied.
		if(item !=null){
			viewholder.title.setText(items.get(position).title);
			viewholder.checkbox.setChecked(items.get(position).checked);
			// A row counts as current when its audioId equals AppConfig.currentPlayAudioId.
			// TextUtils.equals also treats two nulls as equal.
			if(TextUtils.equals(item.audioId, AppConfig.currentPlayAudioId)){
				boolean playing = AppConfig.isPlaying;
				viewholder.title.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.playing_audio_text));
				// The drawable is set on each bind, and the cast below needs
				// DrawableIds.playeffect to be an animation-list. Any other drawable type throws
				// ClassCastException.
				viewholder.icon.setImageDrawable(AudioApplication.appContext.getResources().getDrawable(DrawableIds.playeffect));
				viewholder.icon.setVisibility(View.VISIBLE);
				AnimationDrawable effect = (AnimationDrawable)viewholder.icon.getDrawable();
				// The effect animates only while AppConfig.isPlaying is true. Otherwise it stays
				// on its current frame.
				if(playing){
					effect.start();
				}else{
					effect.stop();
				}
			}else{
				viewholder.icon.setVisibility(View.GONE);
				// clearAnimation removes a View animation, not an AnimationDrawable, so the icon
				// is hidden instead.
				viewholder.icon.clearAnimation();
				viewholder.title.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_5));
			}
			if(editMode){
				viewholder.down.setVisibility(View.GONE);
				viewholder.delete.setVisibility(View.VISIBLE);
				// A new listener is made on each bind so a recycled row's delete button carries
				// the position it now shows.
				viewholder.delete.setOnClickListener(new DeleteClickListener(this, position));
			}else{
				viewholder.down.setVisibility(View.VISIBLE);
				viewholder.delete.setVisibility(View.GONE);
				viewholder.loading.setVisibility(View.GONE);
				// Outside edit mode the download icon ends hidden, because this GONE overrides the
				// VISIBLE set above. The loading text is hidden too.
				viewholder.down.setVisibility(View.GONE);
			}
		}
		// Applied to every row, including null entries.
		viewholder.loading.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bg_night));
		return convertView;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
	
	public void setItems(List<AudioItem> items){
		this.items = items;
		this.notifyDataSetChanged();
	}

}
