/*
 * Parses a search response and fills the activity's result lists before asking it to redraw. The
 * body is a JSON array of groups, each with a type, a totalCount and a data array. Type 1 groups
 * become KnowledgeItem rows and type 4 groups become AudioItem rows; other types are ignored.
 * Totals go to knowledgeTotal and audioTotal. A page shorter than 30 rows calls
 * setNoMoreData(true) on the list.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<String> {
    final GlobalSearchAty activity;
    final String keyword;

    SearchResponseListener(GlobalSearchAty activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(String result) {
        Logger.error("result==" + result);
        // With type 0 every response clears both lists. For other types both lists are
        // cleared only on the first response of a new search, so later pages append.
        if (TextUtils.equals("0", activity.searchType)) {
            activity.audioItems.clear();
            activity.knowledgeItems.clear();
        } else if (activity.isNewSearch) {
            activity.audioItems.clear();
            activity.knowledgeItems.clear();
            activity.isNewSearch = false;
        }
        // Only a non-empty body is parsed; an empty one leaves the lists as cleared above and
        // calls nothing else.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray mArray = new JSONArray(result);
                for (int i = 0; i < mArray.length(); i++) {
                    // A non-object element throws ClassCastException, which the catch below
                    // handles like a parse error.
                    JSONObject dataObject = (JSONObject) mArray.get(i);
                    if (dataObject.optInt("type") == 1) {
                        activity.knowledgeTotal = dataObject.optInt("totalCount");
                        // optJSONArray returns null when data is missing, so the length call below
                        // throws into the same catch.
                        JSONArray itemArray = dataObject.optJSONArray("data");
                        // Footer state changes only when this group's type is the one searched:
                        // for example, 12 rows gives setNoMoreData(true) and 30 rows gives false.
                        if (TextUtils.equals("1", activity.searchType)) {
                            if (itemArray.length() < 30) {
                                activity.resultList.setNoMoreData(true);
                            } else {
                                activity.resultList.setNoMoreData(false);
                            }
                        }
                        for (int j = 0; j < itemArray.length(); j++) {
                            JSONObject item = (JSONObject) itemArray.get(j);
                            KnowledgeItem knowledgeItem = new KnowledgeItem();
                            Logger.error("sortName-11", dataObject.optString("SortName"));
                            // Fields missing from a row become empty strings via optString, and
                            // StudySortID becomes 0 via optInt.
                            knowledgeItem.id = item.optString("StudyID");
                            knowledgeItem.title = item.optString("Title");
                            knowledgeItem.subTitle = item.optString("Title2");
                            knowledgeItem.iconPath = item.optString("IconPath");
                            knowledgeItem.childCount = item.optString("ChildCount");
                            knowledgeItem.newPrice = item.optString("NewPrice");
                            knowledgeItem.label = item.optString("SortName");
                            knowledgeItem.subjectIndex = item.optInt("StudySortID");
                            knowledgeItem.subLabel = item.optString("ParentTitle");
                            knowledgeItem.parentId = item.optString("StudyParentID");
                            // Rows append to any earlier pages, since the lists are cleared only
                            // at the top.
                            activity.knowledgeItems.add(knowledgeItem);

                        }
                        Logger.error("size===", activity.knowledgeItems.size() + "uu");
                    } else if (dataObject.optInt("type") == 4) {
                        JSONArray itemArray = dataObject.optJSONArray("data");
                        if (TextUtils.equals("4", activity.searchType)) {
                            if (itemArray.length() < 30) {
                                activity.resultList.setNoMoreData(true);
                            } else {
                                activity.resultList.setNoMoreData(false);
                            }
                        }
                        activity.audioTotal = dataObject.optInt("totalCount");
                        for (int j = 0; j < itemArray.length(); j++) {
                            JSONObject item = (JSONObject) itemArray.get(j);
                            AudioItem audioItem = new AudioItem();
                            audioItem.audioId = item.optString("AudioID");
                            audioItem.title = item.optString("Title");
                            audioItem.summary = item.optString("Title2");
                            audioItem.iconPath = item.optString("IconPath");
                            audioItem.childCount = item.optString("ChildCount");
                            audioItem.newPrice = item.optString("NewPrice");
                            // Audio rows map ParentID and ParentTitle to the album fields.
                            audioItem.albumId = item.optString("ParentID");
                            audioItem.albumTitle = item.optString("ParentTitle");
                            activity.audioItems.add(audioItem);
                        }
                    }
                }

                // Runs after every group is merged so the counts and lists shown agree.
                activity.updateResults(keyword);

                if (activity.loadAnimation != null) {
                    activity.loadAnimation.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (activity.loadAnimation != null) {
                    activity.loadAnimation.hide();
                }
            }
        }
    }
}
