package com.bravevo.ecom.utils.thread

import android.os.Handler
import android.os.Looper

/** Runs block on the main thread after delayMs milliseconds. */
fun doAfter(delayMs: Long, block: () -> Unit) {
    // Uses the main looper, so any thread may call this.
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delayMs)
}
