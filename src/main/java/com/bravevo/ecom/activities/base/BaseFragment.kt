/*
 * Base fragment that inflates layoutID() and then, in onViewCreated, runs preInitUI, initUI and
 * initData in that order. It keeps a CompositeDisposable that is created on first use and disposed
 * in onDestroy. It also keeps a Handler created in onCreate for posted work, plus a ButterKnife
 * binding and a Springifier that are released in onDestroyView. The loading HUD, keyboard, login
 * and confirmation helpers pass the call on to the host BaseActivity. Calls written with !! throw
 * when the host is not a BaseActivity, while the safe-call ones do nothing. prepareWithBaseVM
 * links a BaseVM's observable fields to toasts, the HUD and the result dialog.
 */
package com.bravevo.ecom.activities.base

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import com.afollestad.materialdialogs.MaterialDialog
import com.bravevo.ecom.App
import com.bravevo.ecom.Constants
import com.bravevo.ecom.LoginHelper
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.MainActivity
import com.bravevo.ecom.activities.bmain.BottomMainActivity
import com.bravevo.ecom.activities.common.WebviewActivity
import com.bravevo.ecom.animation.Springifier
import com.bravevo.ecom.db.model.MagicLink
import com.bravevo.ecom.db.model.core.AdsModel
import com.bravevo.ecom.db.model.responses.RestResult
import com.bravevo.ecom.network.BravevoCoreWS
import com.bravevo.ecom.ui.dialog.WebviewDialog
import com.bravevo.ecom.ui.widget.GridRecyclerView
import com.bravevo.ecom.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import timber.log.Timber

abstract class BaseFragment : Fragment() {
    /**
     * Created lazily by disposables(). Once it is disposed in onDestroy, any disposable added
     * later is disposed straight away.
     */
    private var disposables: CompositeDisposable? = null
    private var unbinder: Unbinder? = null
    /**
     * Set only in onCreate, so post or postDelayed called before then fails on the !! dereference.
     */
    private var mHandler: Handler? = null
    protected var springifier: Springifier? = null
    /**
     * Obtained once, when the fragment is constructed, from App.netComponent.
     */
    protected var mBravevoWS: BravevoCoreWS = App.netComponent.provideBravevoCoreWS()

    protected abstract fun layoutID(): Int

    protected open fun hasButterKnife() = false

    protected open fun initUI() {}

    protected open fun initData() {}

    /**
     * The observers use the fragment, not its view, as the lifecycle owner. With withLoading
     * false, the caller must show and hide the HUD itself.
     */
    @JvmOverloads
    fun prepareWithBaseVM(baseVM: BaseVM, withLoading: Boolean = true) {
        baseVM.apply {
            showToast.observe(this@BaseFragment, { message ->
                shortToast(message)
            })
            showToastRes.observe(this@BaseFragment, { resId ->
                shortToast(resId)
            })
            if (withLoading) {
                // A true value shows a HUD that can't be cancelled, and false hides it.
                loadingHUD.observe(this@BaseFragment, { show ->
                    if (show) showLoadingHUD(false) else hideLoadingHUD()
                })
            }
            checkForErrWarMes.observe(this@BaseFragment, { result ->
                checkForErrWarMes(result)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = Handler()
    }

    /**
     * The Kotlin lambda is wrapped so the Handler receives a Runnable.
     */
    protected fun postDelayed(milliSeconds: Long, runnable: () -> Unit) {
        mHandler!!.postDelayed({ runnable() }, milliSeconds)
    }

    protected fun post(runnable: Runnable) {
        mHandler!!.post(runnable)
    }

    /**
     * The runnable is always queued through the Handler, so even when called on the main thread it
     * runs later, not inline.
     */
    protected fun runOnUI(runnable: Runnable) {
        post(runnable)
    }

    protected fun addDisposable(disposable: Disposable?) {
        disposables().add(disposable!!)
    }

    protected fun dispose() {
        disposables().dispose()
    }

    protected fun disposables(): CompositeDisposable {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        return disposables!!
    }

    /**
     * ButterKnife binds to requireView(), so this must run only after the view exists, which is
     * why onViewCreated calls it. A new Springifier is made each time the view is created.
     */
    protected open fun preInitUI(view: View?) {
        if (hasButterKnife()) {
            unbinder = ButterKnife.bind(this, requireView())
        }
        springifier = Springifier.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutID(), container, false)
    }

    /**
     * Bindings come first so initUI can use bound views, and initData runs last, after the UI is
     * set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preInitUI(view)
        initUI()
        initData()
    }

    /**
     * Subscriptions are disposed here rather than in onDestroyView, so they can outlive a
     * destroyed view while the fragment remains.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    /**
     * The safe call makes this a no-op when the host isn't a BaseActivity.
     */
    open fun processAdsModel(adsModel: AdsModel?) {
        baseActivity?.processAdsModel(adsModel)
    }

    open fun processMagicLinkClick(magicLink: MagicLink?) {
        baseActivity?.processMagicLinkClick(magicLink)
    }

    /**
     * Throws if the fragment is detached or its host isn't a BaseActivity.
     */
    protected fun showLoadingHUD(label: String?, detailLabel: String?, cancalable: Boolean) {
        baseActivity!!.showLoadingHUD(label, detailLabel, cancalable)
    }

    protected fun showLoadingHUD(label: String?, cancalable: Boolean = false) {
        showLoadingHUD(label, null, cancalable)
    }

    protected fun showLoadingHUD(cancalable: Boolean = false) {
        showLoadingHUD(null, cancalable)
    }

    protected fun hideLoadingHUD() {
        baseActivity!!.hideLoadingHUD()
    }

    /**
     * The Int overloads turn string resource ids into text with getString before passing them on.
     */
    protected fun showLoadingHUD(label: Int, cancalable: Boolean = false) {
        showLoadingHUD(getString(label), null, cancalable)
    }

    protected fun showLoadingHUD(label: Int, detailLabel: Int, cancelable: Boolean) {
        showLoadingHUD(getString(label), getString(detailLabel), cancelable)
    }

    protected fun hideKeyboard() {
        baseActivity!!.hideKeyboard()
    }

    protected fun startActivityOnTop(cls: Class<*>) {
        baseActivity!!.startActivityOnTop(cls)
    }

    /**
     * CLEAR_TOP plus NEW_TASK is set on the intent, and the extras are copied only when the bundle
     * is not null.
     */
    private fun startActivityOnTop(cls: Class<*>, extra: Bundle?) {
        val intent = Intent(context, cls)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (extra != null) {
            intent.putExtras(extra)
        }
        startActivity(intent)
    }

    private fun startActivityNormal(cls: Class<*>, extra: Bundle?) {
        val intent = Intent(context, cls)
        if (extra != null) {
            intent.putExtras(extra)
        }
        startActivity(intent)
    }

    /**
     * This is null when the fragment is detached or when its activity is of another type.
     */
    protected val compatActivity: AppCompatActivity?
        get() = if (activity is AppCompatActivity) {
            activity as AppCompatActivity?
        } else null

    protected val baseActivity: BaseActivity?
        get() = if (activity is BaseActivity) {
            activity as BaseActivity?
        } else null

    /**
     * Falls back to defaultValue when the resource id doesn't exist.
     */
    fun getBoolById(boolResId: Int, defaultValue: Boolean): Boolean {
        return try {
            resources.getBoolean(boolResId)
        } catch (e: Resources.NotFoundException) {
            defaultValue
        }

    }

    fun getColorById(colorId: Int): Int {
        return ContextCompat.getColor(requireContext(), colorId)
    }

    /**
     * Both objects are tied to the view, so they are released with it. preInitUI makes the
     * Springifier again if the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (unbinder != null) {
            unbinder!!.unbind()
        }
        if (springifier != null) {
            springifier!!.destroy()
        }
    }

    fun checkUserConfirmationState(isBlockingUI: Boolean) {
        baseActivity?.checkUserConfirmationState(isBlockingUI)
    }

    fun checkContractsConfirmationState() {
        baseActivity?.checkContractsConfirmationState()
    }

    protected fun shortToast(text: String?) {
        toast(text, Toast.LENGTH_SHORT)
    }

    protected fun shortToast(text: Int) {
        toast(text, Toast.LENGTH_SHORT)
    }

    fun longToast(text: String?) {
        toast(text, Toast.LENGTH_LONG)
    }

    protected fun longToast(text: Int) {
        toast(text, Toast.LENGTH_LONG)
    }

    protected fun toast(text: Int) {
        toast(getString(text))
    }

    protected fun toast(text: Int, duration: Int) {
        toast(getString(text), duration)
    }

    protected fun toast(text: String?, duration: Int = Toast.LENGTH_LONG) {
        Toast.makeText(context, text, duration).show()
    }

    protected fun runLayoutAnimation(recyclerView: GridRecyclerView, isList: Boolean?) {
        recyclerView.runLayoutAnimation(isList!!)
    }

    /**
     * Only the first non-empty list is shown, in the order errors, warnings, messages. For
     * example, errors = [] and warnings = ["Low stock"] give type 1 and title "!". The warnings
     * branch relies on type starting at 1. If all lists are empty or null, no dialog appears, and
     * any exception is only logged.
     */
    protected fun checkForErrWarMes(result: RestResult<*>) {
        try {
            var errsOrMess: List<String> = ArrayList()
            var title = ""
            // 0: errors, 1: warnings, 2: messages
            var type = 1

            if (result.errors != null && result.errors!!.size > 0) {
                errsOrMess = result.errors
                title = "X"
                type = 0
            } else if (result.warnings != null && result.warnings!!.size > 0) {
                errsOrMess = result.warnings
                title = "!"
            } else if (result.messages != null && result.messages!!.size > 0) {
                errsOrMess = result.messages
                type = 2
                title = "\u2714"
            }

            if (errsOrMess.size > 0) {
                showErrWarMesDialog(errsOrMess, type, title)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Each string goes on its own line, including a trailing newline. The user must tap OK,
     * because touching outside the dialog doesn't close it.
     */
    protected fun showErrWarMesDialog(strings: List<String>, type: Int, title: String) {
        val sb = StringBuilder()
        for (s in strings) {
            sb.append(s)
            sb.append("\n")
        }

        MaterialDialog(requireContext()).show {
            title(null, title)
            message(null, sb.toString())
            positiveButton(R.string.ok)
            cancelOnTouchOutside(false)
        }
    }

    /**
     * A HUD that can't be cancelled stays up until the call succeeds or fails. A result whose
     * isSuccess is false hides the HUD and shows nothing. The subscription is tracked, so
     * onDestroy disposes it.
     */
    private fun showPolicyPage(policyService: Observable<RestResult<String>>,
                               title: String, isDialog: Boolean) {
        showLoadingHUD(false)
        addDisposable(RxUtils.androidDefaults(policyService)
                .subscribe({ rr ->
                    hideLoadingHUD()
                    if (rr.isSuccess) {
                        if (isDialog) {
                            WebviewDialog(requireContext())
                                    .showWithHtml(rr.data)
                        } else {
                            WebviewActivity.startWithHTML(
                                    requireContext(), title, rr.data)
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    hideLoadingHUD()
                }))
    }

    fun showNeedToLoginDialog() = baseActivity?.showNeedToLoginDialog()

    protected fun isUserLoggedIn() = LoginHelper.isUserLoggedIn()

    @JvmOverloads
    protected fun showPolicyPage(policyService: Observable<RestResult<String>>, title: String = "") {
        showPolicyPage(policyService, title, false)
    }

    protected fun showPolicyPageInDialog(policyService: Observable<RestResult<String>>) {
        showPolicyPage(policyService, "", true)
    }

    fun goToMainActivity(startOnTop: Boolean, extra: Bundle?) {
        // The Constants flag decides which main activity class is opened.
        val c = if (Constants.IS_BOTTOM_NAV_THEME) {
            BottomMainActivity::class.java
        } else {
            MainActivity::class.java
        }
        if (startOnTop) {
            startActivityOnTop(c, extra)
        } else {
            startActivityNormal(c, extra)
        }
    }

    /**
     * Pops the host's fragment back stack rather than finishing the activity.
     */
    fun finish() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {
        private const val DEFAULT_TOAST_LENGTH = Toast.LENGTH_LONG
    }
}
