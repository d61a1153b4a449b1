/*
 * Sets the helper field of an NMBannerService. injectMembers takes a value from the
 * NotificationHelper provider on each call and stores it through injectHelper.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMBannerService_MembersInjector implements MembersInjector<NMBannerService> {
  private final Provider<NotificationHelper> helperProvider;

  public NMBannerService_MembersInjector(Provider<NotificationHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<NMBannerService> create(
      Provider<NotificationHelper> helperProvider) {
    return new NMBannerService_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(NMBannerService instance) {
    injectHelper(instance, helperProvider.get());
  }

  /**
   * Writes the field directly after a cast. A value that is not a NotificationHelper throws
   * ClassCastException.
   */
  public static void injectHelper(NMBannerService instance, Object helper) {
    instance.helper = (NotificationHelper) helper;
  }
}
