/*
 * Passes a title and HTML through Intent extras: startWithHTML writes them under two private keys,
 * and initUI reads them back into the title view and the WebView.
 */
package com.bravevo.ecom.activities.common

import android.content.Context
import android.content.Intent

import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

/** Shows a title and an HTML page (e.g. a policy page). */
class WebviewActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_webview

    override fun initUI() {
        super.initUI()
        tv_screenTitle.text = intent.getStringExtra(KEY_TITLE)
        // A null html extra becomes an empty page via orEmpty; no base URL is given.
        wv_content.loadDataWithBaseURL(null, intent.getStringExtra(KEY_HTML).orEmpty(), "text/html", "UTF-8", null)
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_HTML = "html"

        fun startWithHTML(context: Context, title: String, html: String?) = context.startActivity(
            Intent(context, WebviewActivity::class.java).putExtra(KEY_TITLE, title).putExtra(KEY_HTML, html))
    }
}
