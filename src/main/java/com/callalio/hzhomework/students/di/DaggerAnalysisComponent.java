/*
 * Implements AnalysisComponent with two memoizing providers, one for PersonalLearnApi and one for
 * PersonalEarnRepository, which is built from the API provider, and uses the repository provider
 * to fill a PersonalLearnViewModel. The call order is create, then Builder.build, then the private
 * constructor, which runs initialize. Because DoubleCheck keeps the first instance it makes, every
 * view model injected through one component instance shares one repository, while a second create
 * call yields a separate set.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.AnalysisModule;
import com.callalio.hzhomework.students.di.module.AnalysisModule_ProvidePersonalEarnRepositoryFactory;
import com.callalio.hzhomework.students.di.module.AnalysisModule_ProvidePersonalLearnApiFactory;
import com.callalio.hzhomework.students.famousvideo.PersonalEarnRepository;
import com.callalio.hzhomework.students.famousvideo.api.PersonalLearnApi;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerAnalysisComponent implements AnalysisComponent {
  private Provider<PersonalLearnApi> providePersonalLearnApiProvider;

  private Provider<PersonalEarnRepository> providePersonalEarnRepositoryProvider;

  private DaggerAnalysisComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The Builder's constructor is private, so this method is the only way to get a component from
   * outside the class.
   */
  public static AnalysisComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.providePersonalLearnApiProvider = DoubleCheck.provider(AnalysisModule_ProvidePersonalLearnApiFactory.create(builder.module));

    // Uses providePersonalLearnApiProvider from the line above. With the lines reversed, the repository factory
    // would be handed null.
    this.providePersonalEarnRepositoryProvider = DoubleCheck.provider(AnalysisModule_ProvidePersonalEarnRepositoryFactory.create(builder.module, providePersonalLearnApiProvider));
  }

  @Override
  public void inject(PersonalLearnViewModel viewModel) {
    injectPersonalLearnViewModel(viewModel);
  }

  private PersonalLearnViewModel injectPersonalLearnViewModel(PersonalLearnViewModel instance) {
    // The first get creates the repository, and later calls return that same instance.
    PersonalLearnViewModel_MembersInjector.injectRepository(instance, providePersonalEarnRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private AnalysisModule module;

    private Builder() {}

    public AnalysisComponent build() {
      // The builder has no way to receive a module from outside, so this branch always runs and
      // supplies a new AnalysisModule.
      if (module == null) {
        this.module = new AnalysisModule();
      }
      return new DaggerAnalysisComponent(this);
    }
  }
}
