package com.callalio.homework.bbsmodule.bean;

/** A reply; its fields (by name) become the JSON "para" of /Student/BBS/ReplyTopic. */
public class BbsReplyModel {
    private int UserID;
    private int TopicID;
    private String Reply;

    public int getUserId() {
        return UserID;
    }

    public void setUserId(int userId) {
        this.UserID = userId;
    }

    public int getTopicId() {
        return TopicID;
    }

    public void setTopicId(int topicId) {
        this.TopicID = topicId;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        this.Reply = reply;
    }
}
