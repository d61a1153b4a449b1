package com.bravevo.ecom.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * observeOn comes last so subscribers run on the main thread.
 */
object RxUtils {
    /** Runs the call on the io scheduler and delivers its results on the main thread. */
    @JvmStatic
    fun <T> androidDefaults(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
