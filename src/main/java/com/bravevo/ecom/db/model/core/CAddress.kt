package com.bravevo.ecom.db.model.core

/** A saved address of the user; the web service fills [geoNames] (widest first) from the place [geoNameId]. */
class CAddress(
    var id: String? = null,
    var alias: String? = null,
    var fullAddress: String? = null,
    var description: String? = null,
    var geoNameId: String? = null,
    var geoNames: List<GeoName>? = null
)

/**
 * A data class, so two GeoNames with the same id and name compare equal.
 */
data class GeoName(var id: String? = null, var name: String? = null)
