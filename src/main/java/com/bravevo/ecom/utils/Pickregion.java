package com.bravevo.ecom.utils;

import com.obsalio.ObsalioEvent;

/**
 * Obsalio event for the region the user picked: province (il), district (ilçe) and neighbourhood (mahalle).
 */
public class Pickregion extends ObsalioEvent {
    /**
     * All three stay null until set; each setter changes only its own level.
     */
    private String il;
    private String ilce;
    private String mahalle;

    public void setIl(String il) {
        this.il = il;
    }

    public void setIlce(String ilce) {
        this.ilce = ilce;
    }

    public void setMahalle(String mahalle) {
        this.mahalle = mahalle;
    }
}
