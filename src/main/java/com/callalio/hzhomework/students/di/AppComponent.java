/*
 * Declares a singleton-scoped Dagger component, built from AppModule, that fills the injectable
 * members of a MessageViewModel.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.AppModule;
import com.callalio.hzhomework.students.viewmodel.MessageViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    void inject(MessageViewModel viewModel);
}
