// Stand-in for the push SDK's product view event.
package com.obsalio.events.commerce;

import com.obsalio.ObsalioEvent;

public class ObsalioEventProductView extends ObsalioEvent {
    private final ObsalioProduct product;

    public ObsalioEventProductView(ObsalioProduct product) {
        this.product = product;
    }
}
