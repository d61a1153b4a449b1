// Stand-in for the push SDK's wish-list event.
package com.obsalio.events.commerce;

import com.obsalio.ObsalioEvent;

public class ObsalioEventWishList extends ObsalioEvent {
    private final ObsalioProduct product;

    public ObsalioEventWishList(ObsalioProduct product) {
        this.product = product;
    }
}
