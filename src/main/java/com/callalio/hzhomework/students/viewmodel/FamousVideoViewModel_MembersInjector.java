/*
 * Sets the repository field of a FamousVideoViewModel. injectMembers pulls a VideoRepository from
 * the stored Provider and hands it to the static injectRepository, which assigns the
 * package-private field.
 */
package com.callalio.hzhomework.students.viewmodel;

import com.callalio.hzhomework.students.famousvideo.VideoRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamousVideoViewModel_MembersInjector implements MembersInjector<FamousVideoViewModel> {
  @Override
  public void injectMembers(FamousVideoViewModel instance) {
    injectRepository(instance, repository());
  }

  public static void injectRepository(FamousVideoViewModel instance, VideoRepository repository) {
    instance.repository = repository;
  }

  private final Provider<VideoRepository> repositoryProvider;

  private FamousVideoViewModel_MembersInjector(Provider<VideoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each injection calls Provider.get, so the provider's binding decides whether each ViewModel
   * gets its own repository or a shared one.
   */
  private VideoRepository repository() {
    return repositoryProvider.get();
  }
}
