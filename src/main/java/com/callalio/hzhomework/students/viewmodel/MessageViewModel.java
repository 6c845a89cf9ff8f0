/*
 * Holds the unread message count and the string reply of getOssUrl, each in its own LiveData
 * filled by the injected MessageRepository. The repository is injected through the app Dagger
 * component before the LiveData are created. Screens call loadUnreadMsgCount or loadOssUrl with a
 * request map and then observe the matching getter.
 */
package com.callalio.hzhomework.students.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.di.DaggerAppComponent;
import com.callalio.hzhomework.students.famousvideo.MessageRepository;

import java.util.Map;

import javax.inject.Inject;

public class MessageViewModel extends ViewModel {

    private MutableLiveData<GetUnreadMsgCount> unreadMsgCount;
    private MutableLiveData<StringDataBean> ossUrl;

    @Inject
    MessageRepository repository;

    public MessageViewModel() {
        // Must come first, because both load methods dereference repository, which is null until
        // injection.
        DaggerAppComponent.create().inject(this);
        unreadMsgCount = new MutableLiveData<>();
        ossUrl = new MutableLiveData<>();
    }

    public void loadOssUrl(Map<String, String> request) {
        repository.getOssUrl(request, ossUrl);
    }

    public void loadUnreadMsgCount(Map<String, String> request) {
        repository.getUnreadMsgCount(request, unreadMsgCount);
    }

    public MutableLiveData<StringDataBean> getOssUrl() {
        return ossUrl;
    }

    public MutableLiveData<GetUnreadMsgCount> getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
