/*
 * Declares a singleton-scoped Dagger component, built from AnalysisModule, whose one job is
 * filling the injectable members of a PersonalLearnViewModel.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.AnalysisModule;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AnalysisModule.class})
public interface AnalysisComponent {
    void inject(PersonalLearnViewModel viewModel);
}
