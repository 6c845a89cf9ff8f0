/*
 * Implements HomeworkComponent by memoizing a FamousPaperApi provider and a FamousPaperRepository
 * provider that takes it, then handing the repository to FamousPaperViewModel. Components are
 * created only through create, which builds through the Builder and runs initialize from the
 * private constructor. DoubleCheck returns the same instance after its first creation, so each
 * component instance gives all the view models it injects one shared repository, and another
 * create call produces a fresh one.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.HomeworkModule;
import com.callalio.hzhomework.students.di.module.HomeworkModule_ProvideFamousPaperApiFactory;
import com.callalio.hzhomework.students.di.module.HomeworkModule_ProvideFamousPaperRepositoryFactory;
import com.callalio.hzhomework.students.famousvideo.FamousPaperRepository;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerHomeworkComponent implements HomeworkComponent {
  private Provider<FamousPaperApi> provideFamousPaperApiProvider;

  private Provider<FamousPaperRepository> provideFamousPaperRepositoryProvider;

  private DaggerHomeworkComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The Builder's constructor is private, so callers obtain components only here.
   */
  public static HomeworkComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideFamousPaperApiProvider = DoubleCheck.provider(HomeworkModule_ProvideFamousPaperApiFactory.create(builder.module));

    // Depends on provideFamousPaperApiProvider from the line above. Swapping the two lines passes null into
    // the repository factory.
    this.provideFamousPaperRepositoryProvider = DoubleCheck.provider(HomeworkModule_ProvideFamousPaperRepositoryFactory.create(builder.module, provideFamousPaperApiProvider));
  }

  @Override
  public void inject(FamousPaperViewModel viewModel) {
    injectFamousPaperViewModel(viewModel);
  }

  private FamousPaperViewModel injectFamousPaperViewModel(FamousPaperViewModel instance) {
    // The first call to get builds the repository and caches it for every later injection.
    FamousPaperViewModel_MembersInjector.injectRepository(instance, provideFamousPaperRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private HomeworkModule module;

    private Builder() {}

    public HomeworkComponent build() {
      // The Builder takes no module from callers, so this always installs a new HomeworkModule.
      if (module == null) {
        this.module = new HomeworkModule();
      }
      return new DaggerHomeworkComponent(this);
    }
  }
}
