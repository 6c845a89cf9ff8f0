/*
 * Applies a speed picked in PopAudioSpeed. It flags the tapped option through hasChild, stores its
 * rating in AudioApplication.playbackSpeed and refreshes the list. It then broadcasts the rating
 * on the app's audio control action and posts event 118.
 */
package com.callalio.gkbb.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.KnowledgeScoreInfo;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;

import de.greenrobot.event.EventBus;

class SpeedItemClickListener implements AdapterView.OnItemClickListener {
    final PopAudioSpeed speed;
    final Context context;

    SpeedItemClickListener(PopAudioSpeed speed, Context context) {
        this.speed = speed;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clearing first leaves only the tapped option flagged, which the adapter refresh then
        // shows.
        this.speed.clearSelection();
        if (position < this.speed.speedOptions.size()) {
            ((KnowledgeScoreInfo) this.speed.speedOptions.get(position)).hasChild = true;
        }
        AudioApplication.playbackSpeed = ((KnowledgeScoreInfo) this.speed.speedOptions.get(position)).rating;
        this.speed.adapter.notifyDataSetChanged();
        Intent speedIntent = new Intent();
        speedIntent.setAction(AppConfig.audioPlayControlAction);
        // The broadcast carries control code 297 and the chosen rating under "speed" to whichever
        // receiver registers for the audio control action.
        speedIntent.putExtra("control", 297);
        speedIntent.putExtra("speed", ((KnowledgeScoreInfo) this.speed.speedOptions.get(position)).rating);
        this.context.sendBroadcast(speedIntent);
        EventBus.getDefault().post(new ValueHolder(118));
    }
}
