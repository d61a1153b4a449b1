// Stand-in for the push SDK's purchase event.
package com.obsalio.events.commerce;

import com.obsalio.ObsalioEvent;

import java.util.List;

public class ObsalioEventPurchase extends ObsalioEvent {
    private final double subTotal;
    private final double grandTotal;
    private final List<ObsalioProduct> lineItems;

    public ObsalioEventPurchase(double subTotal, double grandTotal, List<ObsalioProduct> lineItems) {
        this.subTotal = subTotal;
        this.grandTotal = grandTotal;
        this.lineItems = lineItems;
    }
}
