package com.callalio.hzhomework.students.di.module;

import com.callalio.hzhomework.students.famousvideo.BoolDataRepository;
import com.callalio.hzhomework.students.famousvideo.api.AccountApi;
import com.callalio.hzhomework.students.http.RetrofitClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the AccountApi (from the shared RetrofitClient) and the BoolDataRepository built on it, for
 * HomeworkStatusViewModel.
 */
@Module
public class PracticeModule {

    @Singleton
    @Provides
    public AccountApi provideAccountApi() {
        return RetrofitClient.getInstance().create(AccountApi.class);
    }

    @Singleton
    @Provides
    public BoolDataRepository provideBoolDataRepository(AccountApi accountApi) {
        return new BoolDataRepository(accountApi);
    }
}
