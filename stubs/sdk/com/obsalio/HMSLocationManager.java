// Stand-in for the push SDK's HMS location manager: only the constructor its Dagger factory calls.
package com.obsalio;

import android.content.Context;

public class HMSLocationManager {
    final Context context;
    final StateManager stateManager;
    final EventSender eventSender;

    HMSLocationManager(Context context, StateManager stateManager, EventSender eventSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.eventSender = eventSender;
    }
}
