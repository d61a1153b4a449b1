// Stand-in for the push SDK's Firebase token registrar: only the constructor its Dagger factory calls.
package com.obsalio;

public class FirebaseTokenRegistrar {
    final StateManager stateManager;
    final PushManager pushManager;
    final RequestSender requestSender;

    FirebaseTokenRegistrar(StateManager stateManager, PushManager pushManager, RequestSender requestSender) {
        this.stateManager = stateManager;
        this.pushManager = pushManager;
        this.requestSender = requestSender;
    }
}
