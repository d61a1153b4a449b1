/*
 * Models a user account for Gson JSON mapping: each field is written under its first key name,
 * most fields also read an alternate spelling, and fullName is computed from the name fields.
 */
package com.bravevo.ecom.db.model

import com.google.gson.annotations.SerializedName

class User {

    /**
     * Never reads as null: an unset or null id reads as "0".
     */
    @SerializedName(value = "Id", alternate = ["id"])
    var id: String? = null
        get() = field ?: "0"

    @SerializedName(value = "Email", alternate = ["email"])
    var email: String? = null

    @SerializedName(value = "birthday", alternate = ["Birthday"])
    var birthDate: String? = null

    /**
     * Written as "phoneNumber", but also read from "phoneMobile".
     */
    @SerializedName(value = "phoneNumber", alternate = ["phoneMobile"])
    var phoneMobile: String? = null

    @SerializedName(value = "OldPassword", alternate = ["oldPassword"])
    var oldPassword: String? = null

    @SerializedName(value = "Password", alternate = ["password"])
    var password: String? = null

    @SerializedName(value = "PasswordConfirmation", alternate = ["passwordConfirmation"])
    var passwordConfirmation: String? = null

    @SerializedName(value = "Gender", alternate = ["gender"])
    var gender: Int? = null

    @SerializedName(value = "Referer", alternate = ["referer"])
    var referer: String? = null

    @SerializedName(value = "UserPreferences", alternate = ["userPreferences"])
    var userPreferences: UserPreferences? = null

    /**
     * Only the exact key "firstname" is read.
     */
    @SerializedName(value = "firstname")
    var firstName: String? = null

    @SerializedName("lastname")
    var lastName: String? = null

    @SerializedName("phone")
    var phone: String? = null

    /**
     * Stays false when the key is absent, since Gson keeps the constructor defaults.
     */
    @SerializedName("emailConfirmed")
    var emailConfirmed = false

    @SerializedName("phoneNumberConfirmed")
    var phoneNumberConfirmed = false

    @SerializedName("contractsConfirmed")
    var contractsConfirmed = false

    /**
     * Always keeps the space: firstName "A" with lastName null gives "A ", and both null give " ".
     */
    val fullName: String
    get() {
        return "${firstName ?: ""} ${lastName ?: ""}"
    }
}
