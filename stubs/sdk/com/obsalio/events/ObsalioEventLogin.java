// Stand-in for the push SDK's login event.
package com.obsalio.events;

import com.obsalio.ObsalioEvent;

public class ObsalioEventLogin extends ObsalioEvent {
    private final String userId;

    public ObsalioEventLogin(String userId) {
        this.userId = userId;
    }
}
