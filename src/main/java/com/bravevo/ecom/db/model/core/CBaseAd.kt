/*
 * Holds an ad's id, brand, title and version as nullable strings.
 */
package com.bravevo.ecom.db.model.core

class CBaseAd(var id: String? = null, var brand: String? = null, var title: String? = null, var version: String? = null)
