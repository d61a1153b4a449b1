/*
 * Supplies InAppMessageManager objects from five providers: an ActionPerformer, a RequestSender, a
 * StateManager, an ImageFetcher and a Gson instance. The constructor and create only store the
 * providers. get() resolves all five on each call, in constructor order, and newInstance passes
 * them to the InAppMessageManager constructor.
 */
package com.obsalio;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppMessageManager_Factory implements Factory<InAppMessageManager> {
  private final Provider<ActionPerformer> actionPerformerProvider;

  private final Provider<RequestSender> requestSenderProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<ImageFetcher> imageFetcherProvider;

  private final Provider<Gson> gsonProvider;

  public InAppMessageManager_Factory(Provider<ActionPerformer> actionPerformerProvider,
      Provider<RequestSender> requestSenderProvider, Provider<StateManager> stateManagerProvider,
      Provider<ImageFetcher> imageFetcherProvider, Provider<Gson> gsonProvider) {
    this.actionPerformerProvider = actionPerformerProvider;
    this.requestSenderProvider = requestSenderProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.imageFetcherProvider = imageFetcherProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public InAppMessageManager get() {
    // Every call builds a new InAppMessageManager. Any reuse of its dependencies depends on what
    // the providers return.
    return newInstance(actionPerformerProvider.get(), requestSenderProvider.get(), stateManagerProvider.get(), imageFetcherProvider.get(), gsonProvider.get());
  }

  public static InAppMessageManager_Factory create(
      Provider<ActionPerformer> actionPerformerProvider,
      Provider<RequestSender> requestSenderProvider,
      Provider<StateManager> stateManagerProvider,
      Provider<ImageFetcher> imageFetcherProvider,
      Provider<Gson>gsonProvider) {
    return new InAppMessageManager_Factory(actionPerformerProvider, requestSenderProvider, stateManagerProvider, imageFetcherProvider, gsonProvider);
  }

  /**
   * The first four arguments are Object and are cast to their types. Gson is already typed and is
   * passed unchanged. A wrong type in any cast slot throws ClassCastException.
   */
  public static InAppMessageManager newInstance(Object actionPerformerProvider,
      Object requestSenderProvider, Object stateManagerProvider, Object imageFetcherProvider, Gson gsonProvider) {
    return new InAppMessageManager((ActionPerformer) actionPerformerProvider, (RequestSender) requestSenderProvider, (StateManager) stateManagerProvider, (ImageFetcher) imageFetcherProvider, gsonProvider);
  }
}
