/*
 * Handles taps on album list rows by reading the tapped AudioItem from the adapter's list at the
 * stored position. Items with children open SpecialAlbumAty with the album id, titles, icon path
 * and isSpecial flag. Items without children become the current audio and open AudioPlayAty. The
 * position is captured when the row is bound, so the adapter's list must still hold that index
 * when the click arrives.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.gkbb.utils.PrefsHelper;

class AlbumItemClickListener implements View.OnClickListener {

    final AlbumAudioAdapter adapter;
    final int position;

    AlbumItemClickListener(AlbumAudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(adapter.items.get(position).childCount) && !adapter.items.get(position).childCount.equals("0")) {
            //子集数不为空且不等于0,点击进入专辑页面
            String vip = adapter.items.get(position).vip;
            String isSpecial = adapter.items.get(position).isSpecial;//是否是专题(T/F)
            // Only "F" and "T" open the album page; with children present, any other isSpecial
            // value does nothing.
            if (isSpecial.equals("F")) {
                Intent intent = new Intent(adapter.context, SpecialAlbumAty.class);
                intent.putExtra("AudioID", adapter.items.get(position).audioId);
                intent.putExtra("title", adapter.items.get(position).title);
                intent.putExtra("IconPath", adapter.items.get(position).iconPath);
                intent.putExtra("title2", adapter.items.get(position).title2);
                intent.putExtra("isSpecial", adapter.items.get(position).isSpecial);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the adapter's context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            } else if (isSpecial.equals("T")) {
                //进入专题页面
                Intent intent = new Intent(adapter.context, SpecialAlbumAty.class);
                intent.putExtra("AudioID", adapter.items.get(position).audioId);
                intent.putExtra("title", adapter.items.get(position).title);
                intent.putExtra("IconPath", adapter.items.get(position).iconPath);
                intent.putExtra("title2", adapter.items.get(position).title2);
                intent.putExtra("isSpecial", adapter.items.get(position).isSpecial);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            }
        } else {
            //若无子集信息直接点击跳转到播放界面  播放选中音频
            AppConfig.currentAudioId = adapter.items.get(position).audioId;
            // The comparison ignores case, so "t" also counts as special; the result travels as
            // the integer extra special, 1 for special and 0 otherwise.
            boolean isSpecial = adapter.items.get(position).isSpecial.equalsIgnoreCase("T");//专辑或专题
            int special = isSpecial ? 1 : 0;
            Intent intent = new Intent(adapter.context, AudioPlayAty.class);
            intent.putExtra("AudioID", adapter.items.get(position).audioId);
            intent.putExtra("AudioFileID", adapter.items.get(position).audioFileId);
            intent.putExtra("special", special);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the stored playlist type is anything but 0, ischangede_playlisttype is set to
            // true before the type is reset to 0. For example, type 2 sets the flag, while type 0
            // leaves it untouched.
            int playlistType = PrefsHelper.getInt("audioplaylist_type", 0);//先判断列表类别
            if (playlistType != 0) {//设置标志位来记录是否是改变了列表类别
                PrefsHelper.putBoolean("ischangede_playlisttype", true);
            }
            PrefsHelper.putInt("audioplaylist_type", 0);//将列表类别置为0
            AppConfig.currentAudioId = adapter.items.get(position).audioId;
            adapter.context.startActivity(intent);
        }
    }
}
