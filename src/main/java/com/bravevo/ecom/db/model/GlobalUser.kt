/*
 * Caches the last user the web service returned: updateUserWS stores it only on a success result,
 * and otherwise passes the joined error lines, or the stream's own error, to onError when given.
 */
package com.bravevo.ecom.db.model

import com.bravevo.ecom.App
import com.bravevo.ecom.utils.RxUtils

/** The signed-in user's profile as the web service last answered it. */
object GlobalUser {
    var user: User? = null
        private set

    fun updateUserWS(onSuccess: (User) -> Unit, onError: ((Throwable) -> Unit)?) {
        RxUtils.androidDefaults(App.netComponent.provideBravevoCoreWS().getUser()).subscribe({
            if (it.isSuccess) {
                user = it.data
                onSuccess(it.data)
            } else onError?.invoke(IllegalStateException(it.errors?.joinToString("\n")))
        }, { onError?.invoke(it) })
    }
}
