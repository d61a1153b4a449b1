/*
 * Supplies HMSLocationManager objects from providers for a Context, a StateManager and an
 * EventSender. get() resolves the three providers on every call and hands the values to
 * newInstance. newInstance casts the last two and calls the HMSLocationManager constructor.
 */
package com.obsalio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HMSLocationManager_Factory implements Factory<HMSLocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  public HMSLocationManager_Factory(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<EventSender> eventSenderProvider) {
    this.contextProvider = contextProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public HMSLocationManager get() {
    return newInstance(contextProvider.get(), stateManagerProvider.get(), eventSenderProvider.get());
  }

  public static HMSLocationManager_Factory create(Provider<Context> contextProvider,
      Provider<StateManager> stateManagerProvider, Provider<EventSender> eventSenderProvider) {
    return new HMSLocationManager_Factory(contextProvider, stateManagerProvider, eventSenderProvider);
  }

  /**
   * Despite their names, stateManagerProvider and eventSenderProvider are plain values here. They
   * are cast, so a value of the wrong type throws ClassCastException.
   */
  public static HMSLocationManager newInstance(Context context, Object stateManagerProvider,
      Object eventSenderProvider) {
    return new HMSLocationManager(context, (StateManager) stateManagerProvider, (EventSender) eventSenderProvider);
  }
}
