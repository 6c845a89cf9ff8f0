/*
 * Adds FamousVideoApi and the VideoRepository that wraps it to the Dagger graph, building the
 * repository from the api Dagger has already made.
 */
package com.callalio.hzhomework.students.di.module;

import com.callalio.hzhomework.students.famousvideo.VideoRepository;
import com.callalio.hzhomework.students.famousvideo.api.FamousVideoApi;
import com.callalio.hzhomework.students.http.RetrofitClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the FamousVideoApi (from the shared RetrofitClient) and the VideoRepository built on it, for
 * FamousVideoViewModel.
 */
@Module
public class ReportModule {

    @Singleton
    @Provides
    public FamousVideoApi provideFamousVideoApi() {
        return RetrofitClient.getInstance().create(FamousVideoApi.class);
    }

    @Singleton
    @Provides
    public VideoRepository provideVideoRepository(FamousVideoApi famousVideoApi) {
        // Receives the scoped api, so the repository and any other injection point share one
        // instance.
        return new VideoRepository(famousVideoApi);
    }
}
