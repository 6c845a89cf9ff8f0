/*
 * Declares a singleton-scoped Dagger component, built from HomeworkModule, that fills the
 * injectable members of a FamousPaperViewModel.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.HomeworkModule;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {HomeworkModule.class})
public interface HomeworkComponent {
    void inject(FamousPaperViewModel viewModel);
}
