/*
 * Holds a shop's name, address and coordinates, all nullable and mutable.
 */
package com.bravevo.ecom.db.model

class NearShops(var name: String? = null, var address: String? = null, var lat: Double? = null, var long: Double? = null)
