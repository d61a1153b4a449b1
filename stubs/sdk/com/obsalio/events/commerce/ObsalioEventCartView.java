// Stand-in for the push SDK's cart view event.
package com.obsalio.events.commerce;

import com.obsalio.ObsalioEvent;

public class ObsalioEventCartView extends ObsalioEvent {
    private final double subTotal;
    private final int itemCount;

    public ObsalioEventCartView(double subTotal, int itemCount) {
        this.subTotal = subTotal;
        this.itemCount = itemCount;
    }
}
