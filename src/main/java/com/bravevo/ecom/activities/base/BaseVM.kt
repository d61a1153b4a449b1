package com.bravevo.ecom.activities.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravevo.ecom.App
import com.bravevo.ecom.db.model.responses.RestResult
import com.bravevo.ecom.network.BravevoCoreWS
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** What a screen shows for its view model: toasts, the loading HUD, a result's messages and the finish request. */
open class BaseVM : ViewModel() {
    /**
     * Disposed in onCleared. A disposed CompositeDisposable disposes anything added later at once.
     */
    private val disposables = CompositeDisposable()
    var mBravevoWS: BravevoCoreWS = App.netComponent.provideBravevoCoreWS()
    /**
     * BaseActivity.prepareWithBaseVM observes loadingHUD, checkForErrWarMes, showToast and
     * showToastRes.
     */
    val loadingHUD = MutableLiveData<Boolean>()
    val checkForErrWarMes = MutableLiveData<RestResult<*>>()
    val showToast = MutableLiveData<String>()
    val showToastRes = MutableLiveData<Int>()
    val finishActivity = MutableLiveData<Boolean>()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
