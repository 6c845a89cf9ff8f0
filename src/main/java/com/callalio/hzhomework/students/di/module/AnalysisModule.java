/*
 * Registers two Dagger providers. Dagger calls the api provider first and passes its result into
 * the repository provider, so within one component the repository wraps the same api object that
 * other injection points receive.
 */
package com.callalio.hzhomework.students.di.module;

import com.callalio.hzhomework.students.famousvideo.PersonalEarnRepository;
import com.callalio.hzhomework.students.famousvideo.api.PersonalLearnApi;
import com.callalio.hzhomework.students.http.RetrofitClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the PersonalLearnApi (from the shared RetrofitClient) and the PersonalEarnRepository built on it, for
 * PersonalLearnViewModel.
 */
@Module
public class AnalysisModule {

    @Singleton
    @Provides
    public PersonalLearnApi providePersonalLearnApi() {
        // Retrofit's create returns a proxy that turns each PersonalLearnApi method into an HTTP
        // call.
        return RetrofitClient.getInstance().create(PersonalLearnApi.class);
    }

    @Singleton
    @Provides
    public PersonalEarnRepository providePersonalEarnRepository(PersonalLearnApi personalLearnApi) {
        return new PersonalEarnRepository(personalLearnApi);
    }
}
