/*
 * Supplies CarouselPushManager objects built from a Context provider and a NotificationHelper
 * provider. Each get() call resolves both providers and constructs a new CarouselPushManager
 * through newInstance.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CarouselPushManager_Factory implements Factory<CarouselPushManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public CarouselPushManager_Factory(
      Provider<Context> contextProvider, Provider<NotificationHelper> notificationHelperProvider) {
    this.contextProvider = contextProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public CarouselPushManager get() {
    return newInstance(contextProvider.get(), notificationHelperProvider.get());
  }

  public static CarouselPushManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new CarouselPushManager_Factory(contextProvider, notificationHelperProvider);
  }

  /**
   * The helper arrives as Object and is cast to NotificationHelper. Any other type throws
   * ClassCastException here.
   */
  public static CarouselPushManager newInstance(
      Context context, Object notificationHelperProvider) {
    return new CarouselPushManager(context, (NotificationHelper) notificationHelperProvider);
  }
}
