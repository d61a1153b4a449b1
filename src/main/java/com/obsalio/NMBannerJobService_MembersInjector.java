/*
 * Sets the helper field of an NMBannerJobService. injectMembers takes a value from the
 * NotificationHelper provider on each call and stores it through injectHelper.
 */
package com.obsalio;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NMBannerJobService_MembersInjector implements MembersInjector<NMBannerJobService> {
  private final Provider<NotificationHelper> helperProvider;

  public NMBannerJobService_MembersInjector(Provider<NotificationHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<NMBannerJobService> create(
      Provider<NotificationHelper> helperProvider) {
    return new NMBannerJobService_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(NMBannerJobService instance) {
    injectHelper(instance, helperProvider.get());
  }

  /**
   * Writes the field directly after a cast. A value that is not a NotificationHelper throws
   * ClassCastException.
   */
  public static void injectHelper(NMBannerJobService instance, Object helper) {
    instance.helper = (NotificationHelper) helper;
  }
}
