// Stand-in for the push SDK's sign-up event.
package com.obsalio.events;

import com.obsalio.ObsalioEvent;

public class ObsalioEventRegister extends ObsalioEvent {
    private final String userId;

    public ObsalioEventRegister(String userId) {
        this.userId = userId;
    }
}
