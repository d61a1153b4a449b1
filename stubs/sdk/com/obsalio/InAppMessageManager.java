// Stand-in for the push SDK's in-app message manager: only the constructor its Dagger factory calls.
package com.obsalio;

import com.google.gson.Gson;

public class InAppMessageManager {
    final ActionPerformer actionPerformer;
    final RequestSender requestSender;
    final StateManager stateManager;
    final ImageFetcher imageFetcher;
    final Gson gson;

    InAppMessageManager(ActionPerformer actionPerformer, RequestSender requestSender, StateManager stateManager, ImageFetcher imageFetcher, Gson gson) {
        this.actionPerformer = actionPerformer;
        this.requestSender = requestSender;
        this.stateManager = stateManager;
        this.imageFetcher = imageFetcher;
        this.gson = gson;
    }
}
