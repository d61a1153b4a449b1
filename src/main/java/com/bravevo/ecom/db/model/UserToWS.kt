/*
 * Holds a user's fields, all nullable; gender is an Int, birthDate a string.
 */
package com.bravevo.ecom.db.model

class UserToWS(
    var id: String? = null,
    var email: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var birthDate: String? = null,
    var gender: Int? = null
)
