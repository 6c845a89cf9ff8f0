package com.callalio.homework.bbsmodule.bean;

/** A new topic; its fields (by name) become the JSON "para" of /Student/BBS/AddTopic. */
public class AddTopicModel {
    private int UserID;
    private String Title;
    private String Topic;

    public int getUserId() {
        return UserID;
    }

    public void setUserId(int userId) {
        this.UserID = userId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        this.Topic = topic;
    }
}
