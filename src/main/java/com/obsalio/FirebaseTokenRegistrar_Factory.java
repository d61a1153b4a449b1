/*
 * Supplies FirebaseTokenRegistrar objects wired to a StateManager, a PushManager and a
 * RequestSender. The constructor or create stores the providers. get() resolves all three on every
 * call, and newInstance casts them and calls the FirebaseTokenRegistrar constructor.
 */
package com.obsalio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseTokenRegistrar_Factory implements Factory<FirebaseTokenRegistrar> {
  private final Provider<StateManager> stateManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  public FirebaseTokenRegistrar_Factory(
      Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
  }

  @Override
  public FirebaseTokenRegistrar get() {
    // Values are fetched from each provider on every call. Whether they are shared instances
    // depends on the providers given to create.
    return newInstance(
        stateManagerProvider.get(), pushManagerProvider.get(), requestSenderProvider.get());
  }

  public static FirebaseTokenRegistrar_Factory create(
      Provider<StateManager> stateManagerProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<RequestSender> requestSenderProvider) {
    return new FirebaseTokenRegistrar_Factory(
        stateManagerProvider, pushManagerProvider, requestSenderProvider);
  }

  /**
   * All three arguments are Object and are cast in constructor order, so passing them in another
   * order throws ClassCastException.
   */
  public static FirebaseTokenRegistrar newInstance(
      Object stateManagerProvider, Object pushManagerProvider, Object requestSenderProvider) {
    return new FirebaseTokenRegistrar(
        (StateManager) stateManagerProvider,
        (PushManager) pushManagerProvider,
        (RequestSender) requestSenderProvider);
  }
}
