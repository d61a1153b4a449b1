package com.bravevo.ecom.db.model

/** Where an order is picked up by the customer. */
class PickLocation(
    var name: String? = null,
    var address: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
