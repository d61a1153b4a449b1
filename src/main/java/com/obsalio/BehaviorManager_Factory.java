/*
 * Creates BehaviorManager objects from providers for a Context, a StateManager and a
 * RequestSender. The constructor and create only keep the providers. get() resolves all three on
 * each call, in constructor order, and passes them to newInstance, which calls the BehaviorManager
 * constructor.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BehaviorManager_Factory implements Factory<BehaviorManager> {
  private final Provider<Context> contextProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public BehaviorManager_Factory(
      Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.contextProvider = contextProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public BehaviorManager get() {
    return newInstance(
        contextProvider.get(), stateManagerProvider.get(), requestSenderProvider.get());
  }

  public static BehaviorManager_Factory create(
      Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new BehaviorManager_Factory(
        contextProvider, stateManagerProvider, requestSenderProvider);
  }

  /**
   * Only the Context parameter is typed. The other two arrive as Object and are cast, so a value
   * of the wrong type throws ClassCastException here.
   */
  public static BehaviorManager newInstance(
      Context context, Object stateManagerProvider, Object requestSenderProvider) {
    return new BehaviorManager(
        context, (StateManager) stateManagerProvider, (RequestSender) requestSenderProvider);
  }
}
