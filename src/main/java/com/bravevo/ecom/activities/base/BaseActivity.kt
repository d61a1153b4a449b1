/*
 * Shared base for the app's screens: it drives creation through overridable hooks, owns the Rx
 * subscriptions and the single loading dialog, and shows service errors, result messages, toasts
 * and a login prompt. Subclasses supply the layout and fill initUI and initData. View models reach
 * the same dialog and toasts through prepareWithBaseVM, which observes BaseVM's LiveData.
 * Navigation helpers choose the main screen by Constants.IS_BOTTOM_NAV_THEME.
 */
package com.bravevo.ecom.activities.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.afollestad.materialdialogs.MaterialDialog
import com.bravevo.ecom.App
import com.bravevo.ecom.Constants
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.MainActivity
import com.bravevo.ecom.activities.bmain.BottomMainActivity
import com.bravevo.ecom.activities.userinfo.LoginActivity
import com.bravevo.ecom.db.model.MagicLink
import com.bravevo.ecom.db.model.core.AdsModel
import com.bravevo.ecom.db.model.responses.RestResult
import com.bravevo.ecom.network.BravevoCoreWS
import com.bravevo.ecom.utils.eventbus.EBShowServiceError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle order: preInitUI, setContentView(getLayoutID()), ButterKnife binding, initUI, initData, then EventBus
 * registration. onDestroy unregisters and disposes subscriptions.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Disposed only in onDestroy; a disposed CompositeDisposable disposes anything added to it
     * afterwards right away.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds at most one HUD, because showLoadingHUD closes any open one before making another.
     */
    private var loadingDialog: AlertDialog? = null
    @DrawableRes
    private var barIcon = 0
    /**
     * Taken from the NetComponent that App.onCreate builds, so no activity may be created before
     * that.
     */
    protected var mBravevoWS: BravevoCoreWS = App.netComponent.provideBravevoCoreWS()

    val context: Context
        @JvmName("context") get() = this

    val activity: Activity
        get() = this

    fun getContext(): Context = this

    abstract fun getLayoutID(): Int

    open fun preInitUI() {}

    open fun initUI() {}

    open fun initData() {}

    /**
     * When true, prepareToolbarBackground applies the AppCompat title text appearance.
     */
    open fun needsToRefontTitle() = false

    /**
     * Subclasses return false to skip the no-connection dialog shown at creation.
     */
    open fun shouldShowInternetDialog() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preInitUI()
        // The layout must be set before ButterKnife binds views and before initUI touches them.
        setContentView(getLayoutID())
        ButterKnife.bind(this)
        initUI()
        initData()
        // Registering after initData means sticky events, delivered during registration, reach
        // handlers once the views are ready.
        EventBus.getDefault().register(this)
        // activeNetworkInfo is null with no active network, so the != true test treats null and
        // disconnected alike.
        val network = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (shouldShowInternetDialog() && network?.isConnected != true) {
            MaterialDialog(this).show { message(R.string.no_internet); positiveButton(R.string.ok) }
        }
    }

    override fun onDestroy() {
        // Unregistering first keeps bus handlers from running on a screen that is being torn down.
        EventBus.getDefault().unregister(this)
        disposables.dispose()
        // Closing the HUD keeps its dialog from outliving this activity's window.
        hideLoadingHUD()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun showServiceError(event: EBShowServiceError) {
        // Removal stops screens registered later from getting the same error; screens already
        // registered at posting time each still get it.
        EventBus.getDefault().removeStickyEvent(event)
        MaterialDialog(this).show { message(R.string.service_error); positiveButton(R.string.ok) }
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun prepareWithBaseVM(baseVM: BaseVM) {
        // Observers are tied to this activity's lifecycle: updates arrive only while it is started
        // and stop for good once it is destroyed.
        baseVM.showToast.observe(this, { shortToast(it) })
        baseVM.showToastRes.observe(this, { shortToast(it) })
        baseVM.loadingHUD.observe(this, { show -> if (show) showLoadingHUD() else hideLoadingHUD() })
        baseVM.checkForErrWarMes.observe(this, { checkForErrWarMes(it) })
    }

    fun showLoadingHUD(label: String? = null, detailLabel: String? = null, cancelable: Boolean = false) {
        // Closing first keeps repeated calls from leaving an earlier dialog on screen with no
        // reference to it.
        hideLoadingHUD()
        // A null label or detail gives no title or message; with the default, back does not cancel
        // the dialog.
        loadingDialog = AlertDialog.Builder(this).setTitle(label).setMessage(detailLabel)
            .setView(ProgressBar(this)).setCancelable(cancelable).show()
    }

    fun hideLoadingHUD() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Shows one dialog for the first non-empty list of errors, warnings or messages, in that order. */
    fun checkForErrWarMes(result: RestResult<*>) {
        // Errors win over warnings and warnings over messages; e.g. one error and two warnings
        // show only the error, titled X. If all three are null or empty, no dialog is shown.
        val (texts, title) = when {
            !result.errors.isNullOrEmpty() -> result.errors to "X"
            !result.warnings.isNullOrEmpty() -> result.warnings to "!"
            !result.messages.isNullOrEmpty() -> result.messages to "\u2714"
            else -> return
        }
        MaterialDialog(this).show {
            title(text = title)
            message(text = texts.joinToString("\n"))
            positiveButton(R.string.ok)
            cancelOnTouchOutside(false)
        }
    }

    fun shortToast(text: String?) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    fun shortToast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    fun longToast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

    /**
     * Gives defaultValue instead of throwing when the resource id does not exist.
     */
    fun getBoolById(boolResId: Int, defaultValue: Boolean = false): Boolean = try {
        resources.getBoolean(boolResId)
    } catch (e: Resources.NotFoundException) {
        defaultValue
    }

    fun getColorById(colorId: Int) = ContextCompat.getColor(this, colorId)

    /** The icon is kept until prepareToolbarBackground puts it on the toolbar. */
    fun setBarIcon(@DrawableRes icon: Int) {
        barIcon = icon
    }

    fun prepareToolbarBackground() {
        // Screens whose layout has no R.id.toolbar are left untouched.
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        toolbar.setBackgroundColor(getColorById(R.color.colorPrimary))
        if (needsToRefontTitle()) toolbar.setTitleTextAppearance(this, R.style.TextAppearance_AppCompat_Title)
        // 0 means no icon was set, so the toolbar keeps its own; the back listener is set either
        // way.
        if (barIcon != 0) toolbar.setNavigationIcon(barIcon)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun hideKeyboard() {
        // With no focused view there is no window token to hide from, so nothing happens.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun startActivityOnTop(cls: Class<*>, extra: Bundle? = null) {
        // CLEAR_TOP closes the activities above an existing instance of cls in its task instead of
        // stacking a new copy.
        startActivity(Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .apply { if (extra != null) putExtras(extra) })
    }

    fun goToMainActivity(startOnTop: Boolean, extra: Bundle? = null) {
        val c = if (Constants.IS_BOTTOM_NAV_THEME) BottomMainActivity::class.java else MainActivity::class.java
        // Without startOnTop a new main screen is simply stacked over the current ones.
        if (startOnTop) startActivityOnTop(c, extra)
        else startActivity(Intent(this, c).apply { if (extra != null) putExtras(extra) })
    }

    /** Hooks for the screens that show ads, magic links and the user's confirmations; none does in this part. */
    open fun processAdsModel(adsModel: AdsModel?) {}

    open fun processMagicLinkClick(magicLink: MagicLink?) {}

    open fun checkUserConfirmationState(isBlockingUI: Boolean) {}

    open fun checkContractsConfirmationState() {}

    /**
     * The positive button opens LoginActivity; cancel only closes the dialog.
     */
    fun showNeedToLoginDialog() = MaterialDialog(this).show {
        message(R.string.need_to_login)
        positiveButton(R.string.ok) { startActivity(Intent(this@BaseActivity, LoginActivity::class.java)) }
        negativeButton(R.string.cancel)
    }
}
