/*
 * Holds a category's nullable id, name and isRoot flag, all mutable.
 */
package com.bravevo.ecom.db.model

class Category(var id: String? = null, var name: String? = null, var isRoot: Boolean? = null)
