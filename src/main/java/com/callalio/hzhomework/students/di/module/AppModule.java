package com.callalio.hzhomework.students.di.module;

import com.callalio.hzhomework.students.famousvideo.MessageRepository;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;
import com.callalio.hzhomework.students.http.RetrofitClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the CommonApi (from the shared RetrofitClient) and the MessageRepository built on it, for
 * MessageViewModel.
 */
@Module
public class AppModule {

    @Singleton
    @Provides
    public CommonApi provideCommonApi() {
        return RetrofitClient.getInstance().create(CommonApi.class);
    }

    @Singleton
    @Provides
    public MessageRepository provideMessageRepository(CommonApi commonApi) {
        return new MessageRepository(commonApi);
    }
}
