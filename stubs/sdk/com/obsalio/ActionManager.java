// Stand-in for the push SDK's action manager: only the constructor its Dagger factory calls.
package com.obsalio;

public class ActionManager {
    final StateManager stateManager;
    final EventSender eventSender;

    ActionManager(StateManager stateManager, EventSender eventSender) {
        this.stateManager = stateManager;
        this.eventSender = eventSender;
    }
}
