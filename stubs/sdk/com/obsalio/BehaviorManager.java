// Stand-in for the push SDK's behaviour manager: only the constructor its Dagger factory calls.
package com.obsalio;

import android.content.Context;

public class BehaviorManager {
    final Context context;
    final StateManager stateManager;
    final RequestSender requestSender;

    BehaviorManager(Context context, StateManager stateManager, RequestSender requestSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
    }
}
