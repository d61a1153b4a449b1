package com.bravevo.ecom.db.model.core

/** A place (neighbourhood) a shop delivers to; an address is made in one by its [geoNameId]. */
class CPlace(var geoNameId: String? = null, var name: String? = null)
