// Stand-in for the push SDK's HMS token registrar: only the constructor its Dagger factory calls.
package com.obsalio;

public class HMSTokenRegistrar {
    final StateManager stateManager;
    final PushManager pushManager;
    final RequestSender requestSender;

    HMSTokenRegistrar(StateManager stateManager, PushManager pushManager, RequestSender requestSender) {
        this.stateManager = stateManager;
        this.pushManager = pushManager;
        this.requestSender = requestSender;
    }
}
