/*
 * Keeps the chosen shop, place names and user name in one private SharedPreferences file; setters
 * save with apply, and getters read null or an empty string for an absent key.
 */
package com.bravevo.ecom.db

import android.content.Context
import android.content.SharedPreferences
import com.bravevo.ecom.App

/** The app's stored choices: the shop, the place picked at region selection and the user name. */
object EasySharedPref {
    private const val SHOP_ID = "shop_id"
    private const val SHOP_NAME = "shop_name"
    private const val GEO_ID = "geo_id"
    private const val CITY_NAME = "city_name"
    private const val DIST_NAME = "dist_name"
    private const val NEIGHB_NAME = "neighb_name"
    private const val USER_NAME = "user_name"

    /**
     * Requires App.instance to be set; Android returns the same SharedPreferences object for the
     * same file name within a process.
     */
    val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("easy_shared_pref", Context.MODE_PRIVATE)

    val shopName: String? get() = prefs.getString(SHOP_NAME, null)
    val cityName: String? get() = prefs.getString(CITY_NAME, null)
    val distName: String? get() = prefs.getString(DIST_NAME, null)
    val neighbName: String? get() = prefs.getString(NEIGHB_NAME, null)

    /**
     * An absent shop id reads as "", whereas getGeoId gives null for the same case.
     */
    fun getShop(): String = prefs.getString(SHOP_ID, null) ?: ""

    fun getGeoId(): String? = prefs.getString(GEO_ID, null)

    fun getUserName(): String = prefs.getString(USER_NAME, null) ?: ""

    fun setUserName(userName: String) = prefs.edit().putString(USER_NAME, userName).apply()

    /**
     * Putting null removes the key, so setShopId(null) makes getShop return "".
     */
    fun setShopId(shopId: String?) = prefs.edit().putString(SHOP_ID, shopId).apply()

    /**
     * One edit holds all three keys, so they are saved together; a null value removes its key.
     */
    fun setShopIdAndName(shopId: String?, shopName: String?, geoId: String?) = prefs.edit()
        .putString(SHOP_ID, shopId).putString(SHOP_NAME, shopName).putString(GEO_ID, geoId).apply()

    /** Only the names are kept; the ids are passed for the SDK calls that want them. */
    fun setSelectedPlace(cityId: String, cityName: String?, distId: String, distName: String?,
                         neighbId: String, neighbName: String?) = prefs.edit()
        .putString(CITY_NAME, cityName).putString(DIST_NAME, distName).putString(NEIGHB_NAME, neighbName).apply()
}
