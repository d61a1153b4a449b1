// Stand-in for the push SDK's Dagger component, written by hand (no dagger-compiler runs here).
package com.obsalio;

import android.content.Context;

import dagger.MembersInjector;

public interface ObsalioComponent {
    void inject(NMBannerJobService service);

    void inject(NMBannerService service);

    /** The component Obsalio.init makes: one NotificationHelper, handed over by the checked-in members injectors. */
    final class Impl implements ObsalioComponent {
        private final MembersInjector<NMBannerJobService> jobServiceInjector;
        private final MembersInjector<NMBannerService> serviceInjector;

        Impl(Context context) {
            NotificationHelper helper = new NotificationHelper(context);
            jobServiceInjector = NMBannerJobService_MembersInjector.create(() -> helper);
            serviceInjector = NMBannerService_MembersInjector.create(() -> helper);
        }

        @Override
        public void inject(NMBannerJobService service) {
            jobServiceInjector.injectMembers(service);
        }

        @Override
        public void inject(NMBannerService service) {
            serviceInjector.injectMembers(service);
        }
    }
}
