/*
 * Observable feedback form model whose setters for message, phone and user name notify
 * data-binding observers so bound views refresh.
 */
package com.callalio.hzhomework.students.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class FeedBackModel extends BaseObservable {
    private String Message;
    private String Phone;

    private int UserID;

    private String UserName;

    @Bindable
    public String getMessage() {
        return Message;
    }

    @Bindable
    public String getPhone() {
        return Phone;
    }

    public int getUserID() {
        return UserID;
    }

    @Bindable
    public String getUserName() {
        return UserName;
    }

    /**
     * notifyPropertyChanged passes the literal id to registered observers, and each setter uses
     * its own fixed id.
     */
    public void setMessage(String message) {
        Message = message;
        notifyPropertyChanged(5);

    }

    public void setPhone(String phone) {
        Phone = phone;
        notifyPropertyChanged(3);
    }

    public void setUserID(int userID) {
        UserID = userID;

    }

    public void setUserName(String userName) {
        UserName = userName;
        notifyPropertyChanged(6);
    }
}
