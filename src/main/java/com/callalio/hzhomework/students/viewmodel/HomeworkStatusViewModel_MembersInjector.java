/*
 * Sets the repository field of a HomeworkStatusViewModel. injectMembers obtains a
 * BoolDataRepository from the stored Provider and passes it to the static injectRepository, which
 * writes the package-private field.
 */
package com.callalio.hzhomework.students.viewmodel;

import com.callalio.hzhomework.students.famousvideo.BoolDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkStatusViewModel_MembersInjector implements MembersInjector<HomeworkStatusViewModel> {
  @Override
  public void injectMembers(HomeworkStatusViewModel instance) {
    injectRepository(instance, repository());
  }

  public static void injectRepository(
      HomeworkStatusViewModel instance, BoolDataRepository repository) {
    instance.repository = repository;
  }

  private final Provider<BoolDataRepository> repositoryProvider;

  private HomeworkStatusViewModel_MembersInjector(
      Provider<BoolDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Provider.get runs on each injection, so the binding decides whether every ViewModel gets a
   * distinct repository or a shared one.
   */
  private BoolDataRepository repository() {
    return repositoryProvider.get();
  }
}
