/*
 * Handles a successful favourites response by rebuilding PlaylistManager's shared playList from
 * the JSON array. It then posts the list on the EventBus in a ValueHolder, the same event shape
 * PlaylistManager posts for its other list sources.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.event.ValueHolder;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavouriteResponseListener implements Response.Listener<String> {

    PlaylistManager manager;

    FavouriteResponseListener(PlaylistManager m) {
        manager = m;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("电台收藏result:" + response);
        // The list is cleared before parsing, so a malformed response leaves it empty or partly
        // filled, and no event is posted.
        manager.playList.clear();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                AudioItem audioItem = new AudioItem();
                audioItem.iconPath = jsonObject.optString("IconPath");
                audioItem.title = jsonObject.optString("Title");
                audioItem.title2 = jsonObject.optString("Title2");
                audioItem.audioId = jsonObject.optString("ContentID");
                audioItem.userCollectionId = jsonObject.optString("UserCollectionID");
                audioItem.newPrice = jsonObject.optString("NewPrice");
                // Unlike the optString fields above, these two use getString, so an item missing
                // either key throws JSONException and stops the rest of the list from being read.
                audioItem.audioFileId = jsonObject.getString("AudioFileIDs");
                audioItem.filePath = jsonObject.getString("FilePath");
                manager.playList.add(audioItem);
            }
            ValueHolder valueHolder = new ValueHolder(55);
            valueHolder.extra = manager.playList;
            EventBus.getDefault().post(valueHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
