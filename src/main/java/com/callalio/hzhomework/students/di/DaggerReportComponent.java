/*
 * Implements ReportComponent by memoizing a FamousVideoApi provider and a VideoRepository provider
 * that receives it, and uses the repository to fill a FamousVideoViewModel. Creation always runs
 * create, then Builder.build, then initialize through the private constructor. DoubleCheck keeps
 * the first object each provider makes, so one component instance hands the same VideoRepository
 * to every view model it injects, and a second component holds its own.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.ReportModule;
import com.callalio.hzhomework.students.di.module.ReportModule_ProvideFamousVideoApiFactory;
import com.callalio.hzhomework.students.di.module.ReportModule_ProvideVideoRepositoryFactory;
import com.callalio.hzhomework.students.famousvideo.VideoRepository;
import com.callalio.hzhomework.students.famousvideo.api.FamousVideoApi;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerReportComponent implements ReportComponent {
  private Provider<FamousVideoApi> provideFamousVideoApiProvider;

  private Provider<VideoRepository> provideVideoRepositoryProvider;

  private DaggerReportComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Sole entry point, because the Builder cannot be constructed from outside.
   */
  public static ReportComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideFamousVideoApiProvider = DoubleCheck.provider(ReportModule_ProvideFamousVideoApiFactory.create(builder.module));

    // Reads provideFamousVideoApiProvider, so it has to run after the line above or the factory receives null.
    this.provideVideoRepositoryProvider = DoubleCheck.provider(ReportModule_ProvideVideoRepositoryFactory.create(builder.module, provideFamousVideoApiProvider));
  }

  @Override
  public void inject(FamousVideoViewModel viewModel) {
    injectFamousVideoViewModel(viewModel);
  }

  private FamousVideoViewModel injectFamousVideoViewModel(FamousVideoViewModel instance) {
    // Only the first get creates the repository; later calls return the cached one.
    FamousVideoViewModel_MembersInjector.injectRepository(instance, provideVideoRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private ReportModule module;

    private Builder() {}

    public ReportComponent build() {
      // The Builder offers no module setter, so this branch always runs and supplies a new
      // ReportModule.
      if (module == null) {
        this.module = new ReportModule();
      }
      return new DaggerReportComponent(this);
    }
  }
}
