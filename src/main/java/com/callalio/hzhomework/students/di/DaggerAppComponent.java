/*
 * Implements AppComponent with a memoizing CommonApi provider and a MessageRepository provider
 * built from it, and fills a MessageViewModel's repository. A component comes only from create,
 * which runs Builder.build and then initialize through the private constructor. DoubleCheck keeps
 * the first instance it makes, so all MessageViewModels injected by one component instance get the
 * same repository, while separate components hold separate ones.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.AppModule;
import com.callalio.hzhomework.students.di.module.AppModule_ProvideCommonApiFactory;
import com.callalio.hzhomework.students.di.module.AppModule_ProvideMessageRepositoryFactory;
import com.callalio.hzhomework.students.famousvideo.MessageRepository;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;
import com.callalio.hzhomework.students.viewmodel.MessageViewModel;
import com.callalio.hzhomework.students.viewmodel.MessageViewModel_MembersInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<CommonApi> provideCommonApiProvider;

  private Provider<MessageRepository> provideMessageRepositoryProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The only public way to get a component, since the Builder's constructor is private.
   */
  public static AppComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideCommonApiProvider = DoubleCheck.provider(AppModule_ProvideCommonApiFactory.create(builder.module));

    // Must stay after the line above, because it reads provideCommonApiProvider, which is still null before
    // that line runs.
    this.provideMessageRepositoryProvider = DoubleCheck.provider(AppModule_ProvideMessageRepositoryFactory.create(builder.module, provideCommonApiProvider));
  }

  @Override
  public void inject(MessageViewModel viewModel) {
    injectMessageViewModel(viewModel);
  }

  private MessageViewModel injectMessageViewModel(MessageViewModel instance) {
    // get creates the repository on its first call and returns that same object on every later
    // call.
    MessageViewModel_MembersInjector.injectRepository(
        instance, provideMessageRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {}

    public AppComponent build() {
      // No setter exists for module, so this always fills it with a new AppModule before
      // construction.
      if (module == null) {
        this.module = new AppModule();
      }
      return new DaggerAppComponent(this);
    }
  }
}
