/*
 * Sets the repository field of a FamousPaperViewModel. injectMembers asks the stored Provider for
 * a FamousPaperRepository and passes it to the static injectRepository, which writes the
 * package-private field directly.
 */
package com.callalio.hzhomework.students.viewmodel;

import com.callalio.hzhomework.students.famousvideo.FamousPaperRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamousPaperViewModel_MembersInjector implements MembersInjector<FamousPaperViewModel> {
  @Override
  public void injectMembers(FamousPaperViewModel instance) {
    injectRepository(instance, repository());
  }

  public static void injectRepository(
      FamousPaperViewModel instance, FamousPaperRepository repository) {
    instance.repository = repository;
  }

  private final Provider<FamousPaperRepository> repositoryProvider;

  private FamousPaperViewModel_MembersInjector(
      Provider<FamousPaperRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Provider.get is called on each injection, so whether each ViewModel gets its own repository or
   * a shared one depends on how the provider is bound.
   */
  private FamousPaperRepository repository() {
    return repositoryProvider.get();
  }
}
