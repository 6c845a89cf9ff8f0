/*
 * Implements PracticeComponent with a memoizing AccountApi provider and a BoolDataRepository
 * provider built on it, and sets that repository on a HomeworkStatusViewModel. Instances come only
 * from create, which goes through Builder.build and the private constructor to initialize. Because
 * DoubleCheck keeps its first result, every view model injected by the same component shares one
 * repository and one API, while each new create call starts its own.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.PracticeModule;
import com.callalio.hzhomework.students.di.module.PracticeModule_ProvideAccountApiFactory;
import com.callalio.hzhomework.students.di.module.PracticeModule_ProvideBoolDataRepositoryFactory;
import com.callalio.hzhomework.students.famousvideo.BoolDataRepository;
import com.callalio.hzhomework.students.famousvideo.api.AccountApi;
import com.callalio.hzhomework.students.viewmodel.HomeworkStatusViewModel;
import com.callalio.hzhomework.students.viewmodel.HomeworkStatusViewModel_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerPracticeComponent implements PracticeComponent {
  private Provider<AccountApi> provideAccountApiProvider;

  private Provider<BoolDataRepository> provideBoolDataRepositoryProvider;

  private DaggerPracticeComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The only way to get a component, since the Builder's constructor is private.
   */
  public static PracticeComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideAccountApiProvider = DoubleCheck.provider(PracticeModule_ProvideAccountApiFactory.create(builder.module));

    // Needs provideAccountApiProvider set by the line above. Reordering them passes null to the repository
    // factory.
    this.provideBoolDataRepositoryProvider = DoubleCheck.provider(PracticeModule_ProvideBoolDataRepositoryFactory.create(builder.module, provideAccountApiProvider));
  }

  @Override
  public void inject(HomeworkStatusViewModel viewModel) {
    injectHomeworkStatusViewModel(viewModel);
  }

  private HomeworkStatusViewModel injectHomeworkStatusViewModel(HomeworkStatusViewModel instance) {
    // get creates the repository once and returns it on every later call.
    HomeworkStatusViewModel_MembersInjector.injectRepository(instance, provideBoolDataRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private PracticeModule module;

    private Builder() {}

    public PracticeComponent build() {
      // With no setter on the Builder, module is always null here, so a new PracticeModule is
      // always used.
      if (module == null) {
        this.module = new PracticeModule();
      }
      return new DaggerPracticeComponent(this);
    }
  }
}
