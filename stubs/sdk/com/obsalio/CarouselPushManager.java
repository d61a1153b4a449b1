// Stand-in for the push SDK's carousel push manager: only the constructor its Dagger factory calls.
package com.obsalio;

import android.content.Context;

public class CarouselPushManager {
    final Context context;
    final NotificationHelper notificationHelper;

    CarouselPushManager(Context context, NotificationHelper notificationHelper) {
        this.context = context;
        this.notificationHelper = notificationHelper;
    }
}
