/*
 * Creates ActionManager objects from two providers. get() asks each provider for a value on every
 * call and passes both to newInstance, which calls the constructor. create only stores the
 * providers and resolves nothing until get() runs.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionManager_Factory implements Factory<ActionManager> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  public ActionManager_Factory(
      Provider<StateManager> stateManagerProvider, Provider<EventSender> eventSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public ActionManager get() {
    return newInstance(stateManagerProvider.get(), eventSenderProvider.get());
  }

  public static ActionManager_Factory create(
      Provider<StateManager> stateManagerProvider, Provider<EventSender> eventSenderProvider) {
    return new ActionManager_Factory(stateManagerProvider, eventSenderProvider);
  }

  /**
   * Both arguments are typed Object and cast here, so a value of the wrong type fails with
   * ClassCastException at this call.
   */
  public static ActionManager newInstance(Object stateManagerProvider, Object eventSenderProvider) {
    return new ActionManager(
        (StateManager) stateManagerProvider, (EventSender) eventSenderProvider);
  }
}
