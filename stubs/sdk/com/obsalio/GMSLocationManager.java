// Stand-in for the push SDK's GMS location manager: only the constructor its Dagger factory calls.
package com.obsalio;

import android.content.Context;

public class GMSLocationManager {
    final Context context;
    final StateManager stateManager;
    final EventSender eventSender;

    GMSLocationManager(Context context, StateManager stateManager, EventSender eventSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.eventSender = eventSender;
    }
}
