/*
 * Removes one entry from a PlayFragAdapter's list on click, unless that entry's audioFileId equals
 * the one currently playing, in which case only a toast is shown.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.text.TextUtils;
import android.view.View;

import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.ToastUtil;

import de.greenrobot.event.EventBus;

class DeleteClickListener implements View.OnClickListener{

    final PlayFragAdapter adapter;
    final int position;

    DeleteClickListener(PlayFragAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.equals treats two nulls as equal, so an item with no audioFileId cannot be
        // deleted while AppConfig.playingAudioFileId is also null.
        if (TextUtils.equals(adapter.items.get(position).audioFileId, AppConfig.playingAudioFileId)) {
            ToastUtil.showToast("无法删除正在播放的音频哦！");
        } else {
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ValueHolder(54));//更新播放列表
        }
    }
}
