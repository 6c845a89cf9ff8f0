/*
 * Sets the repository field of a MessageViewModel. injectMembers takes a MessageRepository from
 * the stored Provider and passes it to the static injectRepository, which assigns the field.
 */
package com.callalio.hzhomework.students.viewmodel;

import com.callalio.hzhomework.students.famousvideo.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageViewModel_MembersInjector implements MembersInjector<MessageViewModel> {
  @Override
  public void injectMembers(MessageViewModel instance) {
    injectRepository(instance, repository());
  }

  public static void injectRepository(
      MessageViewModel instance, MessageRepository repository) {
    instance.repository = repository;
  }

  private final Provider<MessageRepository> repositoryProvider;

  private MessageViewModel_MembersInjector(Provider<MessageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Calls Provider.get on every injection, so the provider's binding decides whether instances
   * share a repository.
   */
  private MessageRepository repository() {
    return repositoryProvider.get();
  }
}
