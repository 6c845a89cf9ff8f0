/*
 * Adds FamousPaperApi and FamousPaperRepository to the Dagger graph; the second provider takes the
 * first provider's result as its argument.
 */
package com.callalio.hzhomework.students.di.module;

import com.callalio.hzhomework.students.famousvideo.FamousPaperRepository;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.http.RetrofitClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the FamousPaperApi (from the shared RetrofitClient) and the FamousPaperRepository built on it, for
 * FamousPaperViewModel.
 */
@Module
public class HomeworkModule {

    @Singleton
    @Provides
    public FamousPaperApi provideFamousPaperApi() {
        return RetrofitClient.getInstance().create(FamousPaperApi.class);
    }

    @Singleton
    @Provides
    public FamousPaperRepository provideFamousPaperRepository(FamousPaperApi famousPaperApi) {
        return new FamousPaperRepository(famousPaperApi);
    }
}
