/*
 * Declares a singleton-scoped Dagger component, built from PracticeModule, whose one job is
 * filling the injectable members of a HomeworkStatusViewModel.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.PracticeModule;
import com.callalio.hzhomework.students.viewmodel.HomeworkStatusViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {PracticeModule.class})
public interface PracticeComponent {
    void inject(HomeworkStatusViewModel viewModel);
}
