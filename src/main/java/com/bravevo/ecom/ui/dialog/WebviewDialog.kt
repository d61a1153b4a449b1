/*
 * Loads the given HTML, or an empty page when it is null, into a new WebView, shows the dialog and
 * stretches its window over the whole screen.
 */
package com.bravevo.ecom.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView

/** Full-screen dialog showing an HTML page. */
class WebviewDialog(context: Context) : Dialog(context) {

    fun showWithHtml(html: String?) {
        setContentView(WebView(context).apply {
            loadDataWithBaseURL(null, html.orEmpty(), "text/html", "UTF-8", null)
        })
        show()
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
