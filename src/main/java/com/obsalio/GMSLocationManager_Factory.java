/*
 * Supplies GMSLocationManager objects from providers for a Context, a StateManager and an
 * EventSender. get() resolves the three providers on every call and hands the values to
 * newInstance. newInstance casts the last two and calls the GMSLocationManager constructor.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GMSLocationManager_Factory implements Factory<GMSLocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  public GMSLocationManager_Factory(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<EventSender> eventSenderProvider) {
    this.contextProvider = contextProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public GMSLocationManager get() {
    return newInstance(contextProvider.get(), stateManagerProvider.get(), eventSenderProvider.get());
  }

  public static GMSLocationManager_Factory create(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<EventSender> eventSenderProvider) {
    return new GMSLocationManager_Factory(contextProvider, stateManagerProvider, eventSenderProvider);
  }

  /**
   * Despite their names, stateManagerProvider and eventSenderProvider are plain values here. They
   * are cast, so a value of the wrong type throws ClassCastException.
   */
  public static GMSLocationManager newInstance(Context context, Object stateManagerProvider,
      Object eventSenderProvider) {
    return new GMSLocationManager(context, (StateManager) stateManagerProvider, (EventSender) eventSenderProvider);
  }
}
