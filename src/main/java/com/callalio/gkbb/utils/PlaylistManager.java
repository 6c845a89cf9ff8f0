/*
 * Holds the process-wide current playlist and refills it from the source chosen by the stored
 * "audioplaylist_type" preference: a related-audio list from the server, an empty list, or the
 * user's favourites. Requests go through the application's Volley queue. The response listeners
 * write into the package-visible playList, and each successful refill posts a ValueHolder carrying
 * the list on the EventBus. nextAudio and previousAudio then walk the list by audio file id,
 * wrapping at both ends.
 */
package com.callalio.gkbb.utils;

import android.text.TextUtils;

import com.android.volley.Request;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistManager {

    /**
     * Package-visible so the response listeners can clear and fill it in place. Type 1 in
     * refreshPlaylist replaces it with a new list, so a reference obtained earlier from
     * getPlaylist then no longer tracks it.
     */
    List<AudioItem> playList = new ArrayList<AudioItem>();
    private List<AudioItem> pendingList = new ArrayList<AudioItem>();

    private static PlaylistManager instance;

    private PlaylistManager() {
    }

    public static synchronized PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    /**
     * Matches on audioId against AppConfig.currentPlayAudioId, whereas indexOfAudio and
     * findAudioById match on audioFileId.
     */
    private boolean isCurrentAudioInPlaylist() {
        for (int i = 0; i < playList.size(); i++) {
            if (TextUtils.equals(playList.get(i).audioId, AppConfig.currentPlayAudioId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for the first item and also when nothing matches or the list is empty. So for an
     * unknown id, nextAudio yields index 1 (or 0 in a one-item list) and previousAudio yields the
     * last item.
     */
    private int indexOfAudio(String audioFileId) {
        if (playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                if (TextUtils.equals(playList.get(i).audioFileId, audioFileId)) {
                    return i;
                }
            }
        } else {
            Logger.verbose(
                    PlaylistManager.class.getSimpleName() + "目前播放列表位空，--------------> currentIndex不存在");
        }
        return 0;
    }

    /*
     * 刷新播放列表
     */
    public void refreshPlaylist() {
        // Type 0 refetches the related list only when the type was just switched or the playing
        // audio is not in the current list. Otherwise it keeps the existing list and posts no
        // event.
        int playlist_type = PrefsHelper.getIntOrZero("audioplaylist_type");
        switch (playlist_type) {
        case 0:
            if (PrefsHelper.getBooleanOrFalse("ischangede_playlisttype")
                    || !isCurrentAudioInPlaylist()) {
                // Clears the switch flag before the request so the next refresh does not refetch
                // for the same switch, and sets "playlis_torder" to 0.
                PrefsHelper.putBoolean("ischangede_playlisttype", false);
                PrefsHelper.putInt("playlis_torder", 0);
                Logger.error(
                        "改变播放列表的数据啦----------------------------------------------");
                requestPlaylistFromServer();
            }
            break;
        case 1:
            // Type 1 publishes a fresh empty list without any request.
            playList = new ArrayList<AudioItem>();
            ValueHolder valueHolder = new ValueHolder(55);
            valueHolder.extra = playList;
            EventBus.getDefault().post(valueHolder);
            break;
        case 2:
            // 获取我的收藏电台列表
            if (PrefsHelper.getIntOrZero("favourplay_sort") == 0) {
                int favournum = PrefsHelper.getIntOrZero("favourplay_num");
                requestFavourites(favournum <= 0 ? 30 : favournum, 0);
            } else if (PrefsHelper.getIntOrZero("favourplay_sort") == -1) {
                requestFavourites(1000, 0);
            } else {
                int smallTypeId = PrefsHelper.getIntOrZero("favourplay_sort");
                int favournum = PrefsHelper.getIntOrZero("favourplay_num");
                requestFavourites(favournum <= 0 ? 30 : favournum, smallTypeId);
            }
            break;
        default:
            break;
        }

    }

    public void onFavouriteClicked() {
        Logger.error("hhahah:ischangede_playlisttype");
        Logger.error("hhahah:isInPlaylist()" + isCurrentAudioInPlaylist());
        // Same condition as the type 0 branch of refreshPlaylist. When the current list still
        // holds the playing audio, it reposts that list so listeners get it at once without a
        // request.
        if (PrefsHelper.getBooleanOrFalse("ischangede_playlisttype")
                || !isCurrentAudioInPlaylist()) {
            refreshPlaylist();
            Logger.error("收藏的音频点击啦-------------------------5");
        } else {
            ValueHolder valueHolder = new ValueHolder(55);
            valueHolder.extra = playList;
            EventBus.getDefault().post(valueHolder);
            Logger.error("收藏的音频点击啦-------------------------4");
        }
    }

    private void requestPlaylistFromServer() {
        PlaylistRequest request = new PlaylistRequest(this, Request.Method.POST,
                AppConfig.audioBrotherListUrl,
                new PlaylistResponseListener(this),
                new PlaylistErrorListener(this));
        AudioApplication.requestQueue.add(request);
    }

    /**
     * The JSONArray constructor runs outside the try, so a response that is not a JSON array
     * propagates to the caller with playList unchanged. Parsing errors after that are caught,
     * possibly after the list was cleared.
     */
    final void parseAndStore(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        try {
            Logger.error("相关列表数据：" + response);
            Logger.debug("相关列表数据：" + array.length());
            StringBuilder builder = new StringBuilder();
            playList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                AudioItem audioItem = new AudioItem();
                audioItem.audioId = object.optString("audioID");
                audioItem.title = object.optString("title");
                audioItem.name = object.optString("name");
                audioItem.title2 = object.optString("title2");
                audioItem.iconPath = object.optString("iconPath");
                audioItem.audioSortId = object.optString("audioSortID");
                audioItem.newPrice = object.optString("newPrice");
                audioItem.updateTime = DateParser
                        .parse(object.optString("updateTime"));
                audioItem.childCount = object.optString("childCount");
                audioItem.isSpecial = object.optString("isSpecial");
                audioItem.hit = String.valueOf(object.optInt("hit"));
                audioItem.flowers = String.valueOf(object.optInt("flowers"));
                audioItem.childCount = String.valueOf(object.optInt("childCount"));
                audioItem.audioFileId = object.optString("audioFileID");
                audioItem.filePath = object.optString("filePath");

                // Only leaf items are kept. childCount comes from optInt, so a missing or zero
                // count becomes "0" and the item is added, while an item with, for example, 3
                // children is skipped.
                if (TextUtils.isEmpty(audioItem.childCount)
                        || TextUtils.equals("0", audioItem.childCount)) {
                    playList.add(audioItem);
                }
                if (builder.length() == 0) {
                    builder.append(audioItem.audioId);
                } else {
                    builder.append(",");
                    builder.append(audioItem.audioId);
                }
            }

            ValueHolder valueHolder = new ValueHolder(55);
            valueHolder.extra = playList;
            EventBus.getDefault().post(valueHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For sources that need a server request, the returned list still holds the old contents; the
     * new ones arrive later through the EventBus event.
     */
    public List<AudioItem> getPlaylist(boolean refreshPlayList) {
        if (refreshPlayList) {
            refreshPlaylist();
        }
        return playList;
    }

    /**
     * Wraps past the end: with 3 items and the current id at index 2, index 3 % 3 gives the first
     * item.
     */
    public AudioItem nextAudio(String currentAudioId) {
        if (playList == null || playList.size() == 0 || playList == null
                || playList.size() == 0) {
            return null;
        }
        int index = indexOfAudio(currentAudioId) + 1;
        return playList.get(index % playList.size());
    }

    /**
     * Steps back with wraparound: at index 0 the computed -1 becomes size - 1, for example 2 with
     * three items.
     */
    public AudioItem previousAudio(String currentAudioId) {
        if (playList == null || playList.size() == 0 || playList == null
                || playList.size() == 0) {
            return null;
        }
        int index = indexOfAudio(currentAudioId) - 1;
        if (index < 0) {
            index = playList.size() - 1;
        }
        return playList.get(index % playList.size());
    }

    /**
     * Returns null when no item has this audioFileId, unlike indexOfAudio, which falls back to 0.
     */
    public AudioItem findAudioById(String fileId) {
        if (playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                if (TextUtils.equals(playList.get(i).audioFileId, fileId)) {
                    return playList.get(i);
                }
            }
        } else {
            Logger.verbose(
                    PlaylistManager.class.getSimpleName() + "目前播放列表位空，--------------> currentIndex不存在");
        }
        return null;
    }

    /**
     * favournum goes out as pageSize and smallTypeId as SmallTypeID; FavouriteResponseListener
     * then refills playList and posts the event.
     */
    private void requestFavourites(int favournum, int smallTypeId) {
        Logger.debug("电台收藏:" + AppConfig.collectionListUrl);
        FavouriteRequest request = new FavouriteRequest(this, Request.Method.POST,
                AppConfig.collectionListUrl, new FavouriteResponseListener(this),
                new FavouriteErrorListener(this), smallTypeId, favournum);
        AudioApplication.requestQueue.add(request);
    }

}
