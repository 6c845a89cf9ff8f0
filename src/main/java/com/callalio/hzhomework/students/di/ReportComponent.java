/*
 * Declares a singleton-scoped Dagger component, built from ReportModule, that fills the injectable
 * members of a FamousVideoViewModel.
 */
package com.callalio.hzhomework.students.di;

import com.callalio.hzhomework.students.di.module.ReportModule;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ReportModule.class})
public interface ReportComponent {
    void inject(FamousVideoViewModel viewModel);
}
