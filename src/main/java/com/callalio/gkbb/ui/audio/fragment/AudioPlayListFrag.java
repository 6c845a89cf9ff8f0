/*
 * Shows the current playlist in a list with two buttons: one cycles the stored play mode between
 * list loop and single loop, and the other reverses the list order. onCreateView inflates the
 * views, registers the fragment on EventBus and two broadcast receivers on the host activity, and
 * builds the adapter. onActivityCreated runs after it, starts the loading animation and triggers
 * PlaylistManager's favourites handling. A type-55 EventBus event delivers the list, which is
 * de-duplicated by title and shown with the playing item selected. Types 56 and 57 update one
 * item's collect state and 64 refreshes the mode icon, while mode and order persist through
 * PrefsHelper.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.adapter.SimpleAudioAdapter;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.LoadAnimationUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PlaylistManager;
import com.callalio.gkbb.utils.PrefsHelper;
import com.callalio.gkbb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class AudioPlayListFrag extends BaseAudioFragment implements View.OnClickListener{

    private View rootView;
    private ListView playListView;
    private ImageView playStyleView;
    private ImageView playOrderView;
    /**
     * Handles the special-album state-change broadcast; that handling lives in
     * PlayListStateReceiver, which is given this fragment.
     */
    private BroadcastReceiver playListReceiver=new PlayListStateReceiver(this);
    SimpleAudioAdapter adapter;
    Activity attachedActivity;
    /**
     * Backing list for the adapter; each type-55 event replaces it and the order button reverses
     * it in place.
     */
    ArrayList<AudioItem> audioInfos=new ArrayList<>();
    /**
     * Read back from the "audioID" argument in onCreateView.
     */
    private String audioId;
    /**
     * Created in onCreateView, so initData can only run after the view has been built.
     */
    private LoadAnimationUtil loadAnimationUtil;
    private AudioLoadFinishReceiver loadFinishReceiver;



    /**
     * The id goes into the fragment arguments under "audioID", the same key onCreateView reads, so
     * it is still there when the system recreates the fragment.
     */
    public static AudioPlayListFrag newInstance(String audioID) {
        AudioPlayListFrag frag=new AudioPlayListFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioID", audioID);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Runs after onCreateView, so the views and loadAnimationUtil used by initData and
     * bindListeners already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();

        bindListeners();
    }

    /**
     * onAttach comes before onCreateView, which registers receivers and builds the adapter on
     * attachedActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity=activity;
    }

    /**
     * Both buttons route to this fragment's onClick, which tells them apart by view id; taps on
     * list rows go to PlayListItemClickListener.
     */
    private void bindListeners() {

        playListView.setOnItemClickListener(new PlayListItemClickListener(this));

        playStyleView.setOnClickListener(this);
        playOrderView.setOnClickListener(this);

    }

    /**
     * Starts the loading animation, which is hidden only when a type-55 event brings a non-empty
     * list, so an empty list leaves it showing.
     */
    private void initData() {
        loadAnimationUtil.show();
        Logger.error("收藏的音频点击啦-----------ss--------------4");
        PlaylistManager.getInstance().onFavouriteClicked();
    }

    private void initViews() {
        playListView = rootView.findViewById(ResourceIds.playlist_recyleview);
        playStyleView= rootView.findViewById(ResourceIds.iv_playstyle);
        playOrderView= rootView.findViewById(ResourceIds.iv_play_orders);

        // Mode 0 shows the list-loop icon and 1 the single-loop icon; any other stored value keeps
        // the layout's own icon.
        int mode = PrefsHelper.getIntOrZero("intimate_radio_playmode");
        if(mode==0) {
            playStyleView.setImageResource(DrawableIds.btn_list_cycle);
        }else if(mode==1){
            playStyleView.setImageResource(DrawableIds.btn_single_cycle);
        }
        // Order 1 means reversed; any other value, including a missing one read as 0, is written
        // back as 0 so the toggle in onClick only ever sees 0 or 1.
        int torder = PrefsHelper.getIntOrZero("playlis_torder");
        if(torder==1) {
            playOrderView.setImageResource(DrawableIds.audio_negativesort);
            Logger.error("收藏的音频点击啦-----------ss--------------41");
        }else {
            PrefsHelper.putInt("playlis_torder",0);
            playOrderView.setImageResource(DrawableIds.audio_posisort);
            Logger.error("收藏的音频点击啦-----------ss--------------42");
        }
        // In night mode both icons are tinted with the night mask color.
        if(CommonUtil.isNightMode()){
            playStyleView.setColorFilter(AudioApplication.appContext.getResources().getColor(ColorResourceIds.night_mask));
            playOrderView.setColorFilter(AudioApplication.appContext.getResources().getColor(ColorResourceIds.night_mask));
        }
        else{
            playOrderView.setColorFilter(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_audio_play_list, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            audioId = (String) bundle.getSerializable("audioID");
        }
        initViews();

        // The playlist receiver is registered on every onCreateView call, while loadFinishReceiver
        // below is created and registered only the first time, guarded by its null check.
        IntentFilter playListFilter=new IntentFilter();
        playListFilter.addAction(AppConfig.specialAlbumAdapterChangeStateAction);
        // The isRegistered check keeps a rebuilt view from registering the fragment on EventBus a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // From API 33 the not-exported flag limits the receiver to broadcasts sent from within
        // this app.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            attachedActivity.registerReceiver(playListReceiver,playListFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            attachedActivity.registerReceiver(playListReceiver,playListFilter);
        }

        // The adapter starts on the current, possibly empty, audioInfos list and uses the activity
        // as its context.
        adapter=new SimpleAudioAdapter(audioInfos);
        adapter.setContext(attachedActivity);
        playListView.setAdapter(adapter);

        loadAnimationUtil = new LoadAnimationUtil(attachedActivity);
        if (loadFinishReceiver == null) {
            loadFinishReceiver=new AudioLoadFinishReceiver();
            IntentFilter loadFinishFilter=new IntentFilter();
            loadFinishFilter.addAction(AppConfig.audioLoadingFragmentAction);
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                attachedActivity.registerReceiver(loadFinishReceiver,loadFinishFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                attachedActivity.registerReceiver(loadFinishReceiver,loadFinishFilter);
            }
        }


        return rootView;
    }

    /**
     * Both receivers were registered on attachedActivity in onCreateView and are unregistered on it here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(playListReceiver!=null) {
            attachedActivity.unregisterReceiver(playListReceiver);
            attachedActivity.unregisterReceiver(loadFinishReceiver);
        }
        // Ends EventBus delivery, pairing with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on evt.type: 55 delivers the playlist, 64 refreshes the play-mode icon, and 57
     * and 56 clear or set the collect state of one item.
     */
    public void onEventMainThread(ValueHolder evt) {
        if (evt.type == 55) {
            Logger.error("收藏的音频点击啦-------------------------3");
            // The event's list replaces audioInfos and is de-duplicated in place, keeping the
            // first item of each title. For example, titles A, B, A, C become A, B, C: removing
            // index 2 and stepping i back makes the loop next read C at index 2.
            audioInfos = (ArrayList<AudioItem>) evt.extra;
            Set<String> checkSet=new HashSet<>();
            for(int i=0;i<audioInfos.size();i++){
                AudioItem audioItem=audioInfos.get(i);
                if(checkSet.contains(audioItem.title)){
                    audioInfos.remove(i);
                    i--;
                }
                else{
                    checkSet.add(audioItem.title);
                }
            }
            checkSet.clear();
            Logger.error("audioInfos.size="+"="+audioInfos.size());
            if (audioInfos.size() > 0) {
                // The row selected is the last item whose audioType is empty or "0" and whose
                // audioId equals AppConfig.currentPlayAudioId; with no match the list opens at row
                // 0.
                int currentAudioIndex = 0;
                StringBuilder builder=new StringBuilder();
                for(int i=0;i<audioInfos.size();i++) {
                    if(TextUtils.isEmpty(audioInfos.get(i).audioType)||TextUtils.equals("0",audioInfos.get(i).audioType)){
                        if (TextUtils.equals(audioInfos.get(i).audioId, AppConfig.currentPlayAudioId)) {
                            currentAudioIndex = i;
                        }
                    }

                    if(builder.length()==0) {
                        builder.append(audioInfos.get(i).audioId);
                    }
                    else{
                        builder.append(",");
                        builder.append(audioInfos.get(i).audioId);
                    }
                }
                // The items go to the adapter before the selection is set, so the index refers to
                // rows of the new list.
                adapter.setItems(audioInfos);
                playListView.setSelection(currentAudioIndex);
                if(loadAnimationUtil!=null) {
                    loadAnimationUtil.hide();
                }
                // Started only when the de-duplicated list is non-empty, after the spinner is
                // hidden.
                new PlayListLoadThread(this).start();
            }
        }
        // Reapplies the icon after the mode was changed elsewhere; unlike initViews, this also
        // clears the tint outside night mode.
        if (evt.type == 64) {
            int mode = PrefsHelper.getIntOrZero("intimate_radio_playmode");
            if(mode==0) {
                playStyleView.setImageResource(DrawableIds.btn_list_cycle);
            }else if(mode==1){
                playStyleView.setImageResource(DrawableIds.btn_single_cycle);
            }
            if(CommonUtil.isNightMode()){
                playStyleView.setColorFilter(AudioApplication.appContext.getResources().getColor(ColorResourceIds.night_mask));
            }
            else{
                playStyleView.setColorFilter(null);
            }
        }
        else if(evt.type==57){
            // For types 57 and 56, evt.extra carries the AudioItem whose collect state changed.
            AudioItem audioItem = (AudioItem) evt.extra;
            Logger.error("tag==收到的消息取消---------------------");
            Logger.error("cancel collect " + audioItem.audioId + "|title:" + audioItem.title);
            updateCollectState(audioItem,"0");
        }
        else if(evt.type==56){
            Logger.error("tag==收到的消息收藏---------------------");
            AudioItem audioItem = (AudioItem) evt.extra;
            Logger.error("do collect " + audioItem.audioId + "|title:" + audioItem.title);
            updateCollectState(audioItem,"1");
        }
    }

    /**
     * Matches by audioFileId when the incoming item has one, and otherwise by audioId. State and
     * collectId are copied onto the first match only, the adapter is refreshed and the loop stops;
     * an empty list or no match changes nothing.
     */
    private void updateCollectState(AudioItem audioItem, String state) {
        if(audioInfos.size()>0){
            for (AudioItem item : audioInfos) {
                Logger.error("cancel collect msg audioFileID:" + audioItem.audioFileId + "|audioFileID:" + item.audioFileId);
                Logger.error("cancel collect msg audioID:" + audioItem.audioId + "|audioID:" + item.audioId);
                if(item==null){
                    continue;
                }
                if(!TextUtils.isEmpty(audioItem.audioFileId)) {
                    if (TextUtils.equals(item.audioFileId, audioItem.audioFileId)) {
                        item.collectState=state;
                        item.collectId=audioItem.collectId;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                else{
                    if (TextUtils.equals(item.audioId, audioItem.audioId)) {
                        item.collectState=state;
                        item.collectId=audioItem.collectId;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.iv_playstyle) {
            // listsize is 2, so the mode alternates: a stored 0 becomes 1 (single loop) and a 1
            // becomes 0 (list loop).
            int listsize = new int[]{0, 1}.length;
            int mode = PrefsHelper.getIntOrZero("intimate_radio_playmode");
            mode=(mode+1)%listsize;
            PrefsHelper.putInt("intimate_radio_playmode", mode);
            if(mode==0) {
                ToastUtil.showToast("列表循环");
                playStyleView.setImageResource(DrawableIds.btn_list_cycle);
            }else if(mode==1){
                ToastUtil.showToast("单曲循环");
                playStyleView.setImageResource(DrawableIds.btn_single_cycle);
            }
            if(CommonUtil.isNightMode()){
                playStyleView.setColorFilter(AudioApplication.appContext.getResources().getColor(ColorResourceIds.night_mask));
            }
            else{
                playStyleView.setColorFilter(null);
            }
            // Posts type 63 so other subscribers can read the new mode from PrefsHelper.
            EventBus.getDefault().post(new ValueHolder(63));
        } else if (id == ResourceIds.iv_play_orders) {
            // Flips the stored order between 0 and 1 and swaps the icon to match.
            int torder = PrefsHelper.getIntOrZero("playlis_torder");
            if(torder==0){
                PrefsHelper.putInt("playlis_torder",1);
                playOrderView.setImageResource(DrawableIds.audio_negativesort);
            }else {
                PrefsHelper.putInt("playlis_torder",0);
                playOrderView.setImageResource(DrawableIds.audio_posisort);
            }
            // The list is reversed in place instead of being re-sorted. The playing row is then
            // found again by audioId alone, with the last match winning, and selected after the
            // refresh.
            Collections.reverse(audioInfos);
            int currentAudioIndex1 = 0;
            for (int i=0;i<audioInfos.size();i++) {
                if (TextUtils.equals(audioInfos.get(i).audioId, AppConfig.currentPlayAudioId)) {
                    currentAudioIndex1 = i;
                }
            }
            adapter.notifyDataSetChanged();
            playListView.setSelection(currentAudioIndex1);
        }

    }
    /**
     * Re-renders the rows from the adapter's current data when the audio-loading broadcast
     * arrives; only the action registered in onCreateView is acted on.
     */
    public class AudioLoadFinishReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(AppConfig.audioLoadingFragmentAction)){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
