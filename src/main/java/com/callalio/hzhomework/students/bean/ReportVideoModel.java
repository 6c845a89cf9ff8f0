/*
 * Holds one video report: the video, the user and the reason given. All three are set at
 * construction and can be changed later through setters.
 */
package com.callalio.hzhomework.students.bean;

public class ReportVideoModel {

    private int VideoID;
    private int UserID;
    private String Reason;


    public String getReason() {
        return Reason;
    }

    public int getUserID() {
        return UserID;
    }

    public int getVideoID() {
        return VideoID;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public void setVideoID(int videoID) {
        VideoID = videoID;
    }

    /**
     * This is the only constructor, so every instance starts with all three values supplied;
     * Reason can still be passed as null.
     */
    public ReportVideoModel(int videoID, int userID, String reason) {
        VideoID = videoID;
        UserID = userID;
        Reason = reason;
    }
}
