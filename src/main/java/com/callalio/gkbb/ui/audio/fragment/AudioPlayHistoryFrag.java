/*
 * Shows the user's audio play history in a list and lets the user enter a multi-select edit mode
 * or clear the history. The list data lives in historyList, which setupAdapter hands to a
 * PlayFragAdapter. The Fragment lifecycle sets the order: onAttach stores the activity,
 * onCreateView builds the views and registers two broadcast receivers and an EventBus subscriber
 * on that activity, and onActivityCreated wires the adapter to the list. EventBus messages and the
 * receivers update item fields in place and redraw the list; onDestroy undoes the registrations.
 * removeHistoryItems trims the list to the playing item, and HistoryResetTask then resets paging
 * on the main thread.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.dialog.MyDialog;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.adapter.PlayFragAdapter;
import com.callalio.gkbb.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayHistoryFrag extends BaseAudioFragment implements View.OnClickListener{
    private View rootView;
    private ListView listView;
    /**
     * Callback that reports a row position and that row's new checked state.
     */
    public interface ItemCheckListener{
       void onItemChecked(int i, Boolean isChecked);
    }
    /**
     * Backing list for the adapter; EventBus handlers change its entries in place and then call
     * notifyDataSetChanged.
     */
    List<AudioItem> historyList = new ArrayList<>();
    private List<AudioItem> pendingList = new ArrayList<>();
    /**
     * Paging counter that starts at 1; HistoryResetTask sets it back to 1.
     */
    int page=1;
    PlayFragAdapter historyAdapter;
    com.youth.banner.WeakHandler bannerHelper = new com.youth.banner.WeakHandler();
    /**
     * Assigned in onAttach, which the Fragment lifecycle runs before onCreateView, where it is
     * first used to register receivers.
     */
    private Activity attachedActivity;
    /**
     * Built on the first tap of the clear button and kept for reuse on later taps.
     */
    MyDialog dialog;
    private TextView clearButton;//清空播放历史按钮
    private ImageView choseDeleteButton;
    private TextView cancelButton;
    ItemCheckListener itemCheckListener;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupAdapter needs listView, which initViews assigned during onCreateView;
        // onActivityCreated always runs after onCreateView.
        setupAdapter();
    }
    @Override
    public void onAttach(Activity context) {

        super.onAttach(context);
            attachedActivity=context;
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==ResourceIds.iv_clearhistory){
            // The first tap builds and titles the dialog, and later taps show the stored one. In
            // both cases the cancel and confirm listeners are set again, each holding this
            // fragment.
            if(dialog==null)
            {
            dialog=new MyDialog(attachedActivity);
                dialog.setTitle("您确定要清空播放历史吗？");
            }else {
                dialog.show();
            }
            dialog.setCancelButton("取消", new HistoryActionClickListener(this));
            dialog.setEnsureButton("确定", new HistoryActionRefreshClickListener(this));
        }else if(id==ResourceIds.iv_chose_delte){
            // Entering edit mode swaps the delete icon for the cancel text; the tv_chose_cancle
            // branch below reverses all three steps.
            historyAdapter.setEditMode(true);
            cancelButton.setVisibility(View.VISIBLE);
            choseDeleteButton.setVisibility(View.GONE);
        }
        else if(id==ResourceIds.tv_chose_cancle){
            historyAdapter.setEditMode(false);
            cancelButton.setVisibility(View.GONE);
            choseDeleteButton.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutRes.fragment_audio_play_history, container, false);
        initViews();
        IntentFilter playFilter = new IntentFilter();
        playFilter.addAction(AppConfig.specialAlbumAdapterChangeStateAction);
        // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps away from the receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            attachedActivity.registerReceiver(playReceiver,playFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            attachedActivity.registerReceiver(playReceiver,playFilter);
        }
        // greenrobot EventBus throws if the same subscriber registers twice, so the check protects
        // against onCreateView running again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The receiver is built and registered only once per fragment instance, even if the view
        // is recreated.
        if (loadFinishReceiver == null) {
            loadFinishReceiver = new  AudioLoadFinishReceiver();
            IntentFilter loadFinishFilter = new IntentFilter();
            loadFinishFilter.addAction(AppConfig.audioLoadingFragmentAction);
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                attachedActivity.registerReceiver(loadFinishReceiver,loadFinishFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                attachedActivity.registerReceiver(loadFinishReceiver,loadFinishFilter);
            }
        }
        return rootView;

    }

    private BroadcastReceiver playReceiver = new PlayHistoryReceiver(this);
    private AudioLoadFinishReceiver loadFinishReceiver;
    /**
     * On the load-finished action it redraws the rows from the current historyList without
     * changing any data.
     */
    public class AudioLoadFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(AppConfig.audioLoadingFragmentAction)){
                historyAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered from the same activity they were registered on in
        // onCreateView.
        if(playReceiver!=null) {
            attachedActivity.unregisterReceiver(playReceiver);
            attachedActivity.unregisterReceiver(loadFinishReceiver);
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Under greenrobot EventBus's naming convention, this method receives ValueHolder posts on the
     * main thread, so it can touch the adapter directly.
     */
    public void onEventMainThread(ValueHolder valueHolder) {

        // Types 56 and 57 differ only in the status they write, "1" or "0". Each finds the first
        // non-null entry whose userId equals the event item's userId, copies lastPlayed, redraws
        // and stops. If no entry matches, nothing changes.
        if(valueHolder.type==56){
           AudioItem tempAudioItem=(AudioItem)valueHolder.extra;
            if (historyList.size() > 0) {

                for(AudioItem audiohistory:historyList){
                    if(audiohistory!=null&&TextUtils.equals(audiohistory.userId,tempAudioItem.userId)){
                        audiohistory.status="1";
                        audiohistory.lastPlayed=tempAudioItem.lastPlayed;
                        historyAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }else if(valueHolder.type==57){
            AudioItem tempAudioItem=(AudioItem)valueHolder.extra;
            if(historyList.size()>0){
                for(AudioItem audiohistory:historyList){
                    if(audiohistory!=null&&TextUtils.equals(audiohistory.userId,tempAudioItem.userId)){
                        audiohistory.status="0";
                        audiohistory.lastPlayed=tempAudioItem.lastPlayed;
                        historyAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }else if(valueHolder.type==54){
            // cancelButton's id is tv_chose_cancle, so this call runs the cancel branch of
            // onClick: the fragment leaves edit mode and the delete icon comes back.
            onClick(cancelButton);

        }
    }
    /**
     * get checked item number
     */
    final int getCheckedCount() {
        // Example: entries with isChecked values true, false and true give 2. Every entry must be
        // non-null.
        int ret = 0;
        int len = historyList.size();
        for (int i=0; i<len; i++) {
            if (historyList.get(i).isChecked) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Keeps only the entry whose userId matches currentPlayAudioFileId, the last one if several match.
     * All other entries move to pendingList until HistoryResetTask clears it.
     */
    final void  removeHistoryItems() {
        // Example: with [A, B, C] and currentPlayAudioFileId equal to B.userId, historyList
        // becomes [B] and pendingList gets A and C. If nothing matches, historyList ends up empty.
        AudioItem tempHistoryItem=null;
        for (int i=0; i<historyList.size(); i++) {
            if(TextUtils.equals(historyList.get(i).userId, AppConfig.currentPlayAudioFileId)){
                tempHistoryItem=historyList.get(i);
            }else{
                pendingList.add(historyList.get(i));
            }
        }
        // The list is cleared in place rather than replaced, so historyList stays the same object
        // that setupAdapter handed to the adapter.
        historyList.clear();
        if(tempHistoryItem!=null){
            historyList.add(tempHistoryItem);
        }
        historyAdapter.setItems(historyList);
        // Runs after the adapter has the trimmed list; the reset of page and pendingList happens
        // later, when the task posts its result.
        new HistoryResetTask().execute();
    }



    private void initViews() {
        listView = rootView.findViewById(ResourceIds.play_frag_list);
        clearButton = rootView.findViewById(ResourceIds.iv_clearhistory);
        choseDeleteButton = rootView.findViewById(ResourceIds.iv_chose_delte);
        cancelButton = rootView.findViewById(ResourceIds.tv_chose_cancle);
        // All three buttons send their clicks to this fragment's onClick, which tells them apart
        // by view id.
        choseDeleteButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // In night mode the delete icon is tinted with the night_mask color; the clear button's
        // text color switches between two fixed values.
        if (CommonUtil.isNightMode()) {
            choseDeleteButton.setColorFilter(AudioApplication.appContext.getResources().getColor(ColorResourceIds.night_mask));

            clearButton.setTextColor(Color.parseColor("#997335"));
        } else {
            clearButton.setTextColor(Color.parseColor("#fff47a"));
        }
    }
    public void setupAdapter() {
        //add Adapter
        List<AudioItem>data = historyList;
        // The adapter receives the fragment's own historyList object, not a separate list.
        historyAdapter = new PlayFragAdapter(data,attachedActivity);
        listView.setAdapter(historyAdapter);
        // Row taps go to PlayHistoryItemClickListener, which holds a reference to this fragment.
        listView.setOnItemClickListener(new PlayHistoryItemClickListener(this));
    }


    /**
     * resets paging and clears the pending list
     */
    public class HistoryResetTask extends AsyncTask<Void, Void, Void> {

        /**
         * Returns at once. The state changes sit in onPostExecute, which runs on the main thread,
         * the same thread that reads and changes these fields.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            page = 1;
            pendingList.clear();
        }
    }



}
