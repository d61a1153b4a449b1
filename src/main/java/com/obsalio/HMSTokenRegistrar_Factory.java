/*
 * Supplies HMSTokenRegistrar objects wired to a StateManager, a PushManager and a RequestSender.
 * The constructor or create stores the providers. get() resolves all three on every call, and
 * newInstance casts them and calls the HMSTokenRegistrar constructor.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HMSTokenRegistrar_Factory implements Factory<HMSTokenRegistrar> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public HMSTokenRegistrar_Factory(
      Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public HMSTokenRegistrar get() {
    // Values are fetched from each provider on every call. Whether they are shared instances
    // depends on the providers given to create.
    return newInstance(
        stateManagerProvider.get(), pushManagerProvider.get(), requestSenderProvider.get());
  }

  public static HMSTokenRegistrar_Factory create(
      Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new HMSTokenRegistrar_Factory(
        stateManagerProvider, pushManagerProvider, requestSenderProvider);
  }

  /**
   * All three arguments are Object and are cast in constructor order, so passing them in another
   * order throws ClassCastException.
   */
  public static HMSTokenRegistrar newInstance(
      Object stateManagerProvider, Object pushManagerProvider, Object requestSenderProvider) {
    return new HMSTokenRegistrar(
        (StateManager) stateManagerProvider,
        (PushManager) pushManagerProvider,
        (RequestSender) requestSenderProvider);
  }
}
