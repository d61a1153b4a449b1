package com.bravevo.ecom.network

import com.bravevo.ecom.db.model.NearShops
import com.bravevo.ecom.db.model.Order
import com.bravevo.ecom.db.model.Product
import com.bravevo.ecom.db.model.Promotion
import com.bravevo.ecom.db.model.User
import com.bravevo.ecom.db.model.UserCart
import com.bravevo.ecom.db.model.core.CAddress
import com.bravevo.ecom.db.model.core.CPlace
import com.bravevo.ecom.db.model.requests.ForgotMyPasswordRequest
import com.bravevo.ecom.db.model.requests.LoginRequest
import com.bravevo.ecom.db.model.requests.UpdateProductRequest
import com.bravevo.ecom.db.model.responses.RestResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The shop's web service. Calls for the user's own data carry the login token (see NetComponent). */
interface BravevoCoreWS {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path. That
     * base URL must end in '/'.
     */
    @POST("login")
    fun login(@Body request: LoginRequest): Observable<RestResult<String>>

    @POST("password/forgot")
    fun forgotPassword(@Body request: ForgotMyPasswordRequest): Observable<RestResult<String>>

    /** Sends oldPassword, password and passwordConfirmation; answers the new token. */
    @POST("user/password")
    fun updateUserPassword(@Body user: User): Observable<RestResult<String>>

    @GET("user")
    fun getUser(): Observable<RestResult<User>>

    /** Answers the id of the shop serving the place, or an empty id for none. */
    @GET("shops/id")
    fun getShopId(@Query("geoId") geoId: String): Observable<RestResult<String>>

    @GET("shops")
    fun getNearShops(): Observable<RestResult<List<NearShops>>>

    /** Places the shop serves, narrowed to those inside the geo id when it is not empty. */
    @GET("places")
    fun getClientAddresses(@Query("shopId") shopId: String, @Query("geoId") geoId: String): Observable<RestResult<List<CPlace>>>

    /**
     * Same path as the overload below, but without the shopId query, so no shop filter is sent.
     */
    @GET("addresses")
    fun getUserAddresses(): Observable<RestResult<List<CAddress>>>

    /** The user's addresses that the shop serves; all of them for an empty shop id. */
    @GET("addresses")
    fun getUserAddresses(@Query("shopId") shopId: String): Observable<RestResult<List<CAddress>>>

    @POST("addresses")
    fun createAddress(@Body address: CAddress): Observable<RestResult<CAddress>>

    @PUT("addresses")
    fun updateAddress(@Body address: CAddress): Observable<RestResult<CAddress>>

    @DELETE("addresses")
    fun deleteAddress(@Query("id") id: String): Observable<RestResult<Boolean>>

    @GET("orders")
    fun getUserOrders(): Observable<RestResult<List<Order>>>

    @GET("orders/details")
    fun getOrderDetails(@Query("id") id: String): Observable<RestResult<Order>>

    /**
     * Both values travel in the query string, and the POST body is empty.
     */
    @POST("orders/delivery-time")
    fun updateOrderDeliveryTime(@Query("orderId") orderId: String, @Query("timeSlot") timeSlot: String): Observable<RestResult<Order>>

    @GET("promotions")
    fun getPromotions(): Observable<RestResult<List<Promotion>>>

    @GET("promotions/details")
    fun getPromotionDetails(@Query("id") id: String): Observable<RestResult<Promotion>>

    @GET("promotions/products")
    fun getPromotionProducts(@Query("id") id: String): Observable<RestResult<List<Product>>>

    @GET("cart")
    fun getUserCart(): Observable<RestResult<UserCart>>

    /**
     * The answer is a whole UserCart, not only the changed product.
     */
    @POST("cart/products")
    fun UpdateProduct(@Body request: UpdateProductRequest): Observable<RestResult<UserCart>>

    /**
     * The config arrives as a flat string map. Callers parse the values themselves.
     */
    @GET("config")
    fun getCoreConfig(): Observable<RestResult<Map<String, String>>>
}
