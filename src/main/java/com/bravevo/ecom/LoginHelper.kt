package com.bravevo.ecom

import com.bravevo.ecom.db.EasySharedPref

/** The signed-in session: the user name and the token that the web service gave at login. */
object LoginHelper {
    private const val KEY_TOKEN = "token"

    fun token(): String? = EasySharedPref.prefs.getString(KEY_TOKEN, null)

    /**
     * An absent token and an empty one both count as logged out.
     */
    fun isUserLoggedIn() = !token().isNullOrEmpty()

    fun login(userName: String, password: String, token: String?) {
        EasySharedPref.setUserName(userName)
        // A null token removes the key.
        EasySharedPref.prefs.edit().putString(KEY_TOKEN, token).apply()
    }
}
