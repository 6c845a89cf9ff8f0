/*
 * Adapter for audio search results that colors the search keyword in each row's title and summary
 * and wires the row clicks. Clicking a row with no children opens the player, after setting the
 * stored play-list type to 0 and setting AppConfig.currentPlayAudioId. Clicking a row with
 * children opens the album screen with its audioId. The album link under each row uses
 * ItemAlbumClickListener, which reads items by position from this adapter. setData replaces items
 * and keyword together and redraws.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.ArrayList;

public class SearchAudioAdapter extends BaseAdapter{

	/**
	 * Package-private so ItemAlbumClickListener can read rows by position.
	 */
	ArrayList<AudioItem> items ;
	/**
	 * Must be non-null, since String.replace throws NullPointerException on a null target.
	 */
	private String keyword;
	
	public SearchAudioAdapter(ArrayList<AudioItem> items,String keyword){
		this.items = items;
		this.keyword = keyword;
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

	static class ViewHolder{
		ImageView icon, vipImage;
		TextView title1,title2;
		TextView childCount ;
		TextView subList;
		LinearLayout layout;
		View divider;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(AudioApplication.appContext, LayoutRes.seach_audio_item, null);
				holder.icon = (ImageView) convertView.findViewById(ResourceIds.iv_circle_audio_list_item_icon);
				holder.vipImage = (ImageView) convertView.findViewById(ResourceIds.iv_audio_list_item_vip_img);
				holder.title1 = (TextView) convertView.findViewById(ResourceIds.tv_audio_list_item_title1);
				holder.title2 = (TextView) convertView.findViewById(ResourceIds.tv_audio_list_item_title2);
				holder.childCount = (TextView)convertView.findViewById(ResourceIds.tv_child_count);
				holder.subList  = (TextView)convertView.findViewById(ResourceIds.tv_new_know_subList);
				holder.divider = convertView.findViewById(ResourceIds.audio_list_item_divider);
				holder.layout = (LinearLayout)convertView.findViewById(ResourceIds.ll_reltate);
				convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// childCount is a string. A null, empty or "0" value means no children: the count is
		// hidden here, and a click opens the player below.
		if (!TextUtils.isEmpty(items.get(position).childCount) && !items.get(position).childCount.equals("0")) {
			holder.childCount.setVisibility(View.VISIBLE);
			holder.childCount.setText(items.get(position).childCount);
		} else {
			holder.childCount.setVisibility(View.GONE);
		}
		
		// vipFlag must be empty or numeric, or parseInt throws NumberFormatException. Example: "1"
		// shows the VIP badge and "0" hides it.
		if (!TextUtils.isEmpty(items.get(position).vipFlag) && (Integer.parseInt(items.get(position).vipFlag) > 0)) {
			holder.vipImage.setVisibility(View.VISIBLE);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}
		
		// The icon URL is AppConfig.audioIconUrl followed by the item's iconPath.
		ImageLoader.getInstance().displayImage(AppConfig.audioIconUrl + items.get(position).iconPath,holder.icon, ImageOptions.circleIconOptions);
		// The "is_night_mode" preference is read on every bind, and when it is true the icon gets
		// a fixed color filter.
		if(PrefsHelper.getBooleanOrFalse("is_night_mode")){
			holder.icon.setColorFilter(Color.parseColor("#b2222a2d"));
		}
		holder.divider.setVisibility(View.VISIBLE);
		
		// Example: with keyword "math", the title "math 1" becomes the font-tagged keyword
		// followed by " 1", and Html.fromHtml renders the keyword in color. replace is literal and
		// case-sensitive, so only exact matches are colored.
		String redStr = "<font color= '#32CA73'>"+keyword+"</font>";
		holder.divider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
		holder.title1.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
		holder.title2.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_6));
		holder.subList.setTextColor(Color.parseColor("#32CA73"));
		convertView.setBackgroundResource(DrawableIds.lvitem_selector);
		
		holder.title1.setText(Html.fromHtml(items.get(position).title.replace(keyword, redStr)));
		// title and summary must be non-null, or replace throws NullPointerException.
		holder.title2.setText(Html.fromHtml(items.get(position).summary.replace(keyword, redStr)));
		// The lambda captures position and reads items at click time, so after setData it acts on
		// whatever sits at that index in the new list.
		convertView.setOnClickListener((view) -> {
			if (TextUtils.isEmpty(items.get(position).childCount) || items.get(position).childCount.equals("0")) {
				final String ViewerIcon = items.get(position).vipFlag;
				Intent intent = new Intent(AudioApplication.appContext, AudioPlayAty.class);
				intent.putExtra("AudioID", items.get(position).audioId);
				intent.putExtra("AudioFileID", items.get(position).audioFileId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The type-changed flag is set only when the stored type was not already 0, and
				// then 0 is stored.
				if(PrefsHelper.getInt("audioplaylist_type", 0)!=0) {
					PrefsHelper.putBoolean("ischangede_playlisttype", true);
				}	
				PrefsHelper.putInt("audioplaylist_type", 0);
				// Set before the player starts, so rows bound afterwards in PlayFragAdapter and
				// SimpleAudioAdapter mark this audioId as current.
				AppConfig.currentPlayAudioId = items.get(position).audioId;
				AudioApplication.appContext.startActivity(intent);
			} else {
				Intent intent = new Intent(AudioApplication.appContext, SpecialAlbumAty.class);
				// This branch sends the row's own audioId, while the album link below sends
				// albumId.
				intent.putExtra("AudioID", items.get(position).audioId);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AudioApplication.appContext.startActivity(intent);
			}
		});
		
		// 所属专辑 的操作
		holder.layout.setVisibility(View.VISIBLE);
		// String concatenation turns a null albumTitle into the text "null" inside the underline
		// tag.
		holder.subList.setText(Html.fromHtml("<u>"+items.get(position).albumTitle+ "</u>"));
		// A new listener per bind keeps the link tied to the position the recycled row now shows.
		holder.subList.setOnClickListener(new ItemAlbumClickListener(this, position));
		return convertView;
	}

	public void setData(ArrayList<AudioItem> items,String Keyword){
		this.items = items;
		this.keyword = Keyword;
		// The keyword is swapped along with the items, so rows are highlighted again with the new
		// term.
		notifyDataSetChanged();;
	}
	
}
