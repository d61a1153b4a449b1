// Stand-in for the push SDK's add-to-cart event.
package com.obsalio.events.commerce;

import com.obsalio.ObsalioEvent;

public class ObsalioEventCartAddProduct extends ObsalioEvent {
    private final ObsalioProduct product;
    private final int count;
    private final double basketTotal;

    public ObsalioEventCartAddProduct(ObsalioProduct product, int count, double basketTotal) {
        this.product = product;
        this.count = count;
        this.basketTotal = basketTotal;
    }
}
