/*
 * Holds a promotion's nullable id, name and description.
 */
package com.bravevo.ecom.db.model

class Promotion(var id: String? = null, var name: String? = null, var description: String? = null)
