/*
 * Applies the server's collect flags to the album screen's episodes. Each state entry is matched
 * by audio file id against every loaded episode. Each match gets a collected value of "1" or "0"
 * and the collection id. The adapter is redrawn once, after all entries.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's collect state for the album's episodes: an array of {audioFileID, collectionStates,
 * UserCollectionID}. Matching episodes are marked and the list redrawn.
 */
class CollectStatusResponseListener implements Response.Listener<String> {
    final SpecialAlbumAty activity;

    CollectStatusResponseListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("获取电台专辑的收藏状态:" + response);
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject state = array.getJSONObject(i);
                String fileId = state.optString("audioFileID");
                String collectionStates = state.optString("collectionStates");
                for (AudioItem item : activity.allAudios) {
                    if (TextUtils.equals(item.audioFileId, fileId)) {
                        // Any non-empty value other than "0" counts as collected: "2" gives "1",
                        // while "" or "0" give "0".
                        item.collected = (!TextUtils.isEmpty(collectionStates)
                                && !TextUtils.equals(collectionStates, "0")) ? "1" : "0";
                        item.userCollectionId = state.optString("UserCollectionID");
                    }
                }
            }
            if (activity.audioAdapter != null) {
                activity.audioAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
