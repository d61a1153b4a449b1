// Stand-in for the push SDK's remove-from-cart event.
package com.obsalio.events.commerce;

import com.obsalio.ObsalioEvent;

public class ObsalioEventCartRemoveProduct extends ObsalioEvent {
    private final ObsalioProduct product;
    private final int count;

    public ObsalioEventCartRemoveProduct(ObsalioProduct product, int count) {
        this.product = product;
        this.count = count;
    }
}
