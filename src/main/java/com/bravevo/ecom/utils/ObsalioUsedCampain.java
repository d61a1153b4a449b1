package com.bravevo.ecom.utils;

import com.obsalio.ObsalioEvent;

/**
 * Obsalio event for the cart campaign the user's order used.
 */
public class ObsalioUsedCampain extends ObsalioEvent {
    private String campainName;

    /**
     * campainName stays null until this is called.
     */
    public void setCampainName(String campainName) {
        this.campainName = campainName;
    }
}
