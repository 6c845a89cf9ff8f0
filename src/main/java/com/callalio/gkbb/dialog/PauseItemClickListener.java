/*
 * Applies a choice from the PopAudioPause list. The last entry closes the popup and posts event
 * 120. Position 0 cancels the countdown. Any other position starts one from the chosen item's
 * position value and the popup's delayMs.
 */
package com.callalio.gkbb.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.KnowledgeItemInfo;
import com.callalio.gkbb.event.ValueHolder;

import de.greenrobot.event.EventBus;

class PauseItemClickListener implements AdapterView.OnItemClickListener {
    final PopAudioPause pause;

    PauseItemClickListener(PopAudioPause popAudioPause) {
        this.pause = popAudioPause;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The last entry is checked first, so it never changes the selection or countdown. With
        // five options, position 4 closes the popup and position 2 starts a countdown.
        if (position == this.pause.options.size() - 1) {
            this.pause.popup.dismiss();
            EventBus.getDefault().post(new ValueHolder(120));
            return;
        }
        // Clearing first leaves only the tapped item flagged as selected.
        this.pause.clearSelection();
        if (position < this.pause.options.size()) {
            ((KnowledgeItemInfo) this.pause.options.get(position)).selected = true;
        }
        if (position != 0) {
            AudioApplication.startCountDown(((KnowledgeItemInfo) this.pause.options.get(position)).position, this.pause.delayMs);
        } else {
            AudioApplication.cancelCountDown();
        }
        // Redraws the list so the cleared and newly set selection flags show.
        this.pause.adapter.notifyDataSetChanged();
        // Records the tapped position, so position 0 stores 0 alongside the cancelled countdown.
        AudioApplication.lockScreenRemaining = position;
    }
}
