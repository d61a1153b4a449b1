/*
 * Builds one Retrofit client for the core web service, with Gson bodies and RxJava 2 Observables,
 * behind an OkHttp interceptor that adds the login token to requests.
 */
package com.bravevo.ecom.network

import com.bravevo.ecom.LoginHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the web-service client for [baseUrl]; a signed-in user's token goes in the Authorization header. */
class NetComponent(baseUrl: String) {
    private val bravevoCoreWS: BravevoCoreWS = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val token = LoginHelper.token()
            // The token is read per request, so login and logout apply without rebuilding; header
            // replaces any Authorization value and sends the token as is.
            chain.proceed(
                if (token == null) chain.request()
                else chain.request().newBuilder().header("Authorization", token).build()
            )
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(BravevoCoreWS::class.java)

    fun provideBravevoCoreWS(): BravevoCoreWS = bravevoCoreWS
}
