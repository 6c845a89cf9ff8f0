/*
 * Sets the repository field of a PersonalLearnViewModel. injectMembers obtains a
 * PersonalEarnRepository from the stored Provider and hands it to the static injectRepository,
 * which writes the field.
 */
package com.callalio.hzhomework.students.viewmodel;

import com.callalio.hzhomework.students.famousvideo.PersonalEarnRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalLearnViewModel_MembersInjector implements MembersInjector<PersonalLearnViewModel> {
  @Override
  public void injectMembers(PersonalLearnViewModel instance) {
    injectRepository(instance, repository());
  }

  public static void injectRepository(
      PersonalLearnViewModel instance, PersonalEarnRepository repository) {
    instance.repository = repository;
  }

  private final Provider<PersonalEarnRepository> repositoryProvider;

  private PersonalLearnViewModel_MembersInjector(
      Provider<PersonalEarnRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Provider.get is called per injection, so whether repositories are shared across ViewModels
   * depends on the provider's binding.
   */
  private PersonalEarnRepository repository() {
    return repositoryProvider.get();
  }
}
