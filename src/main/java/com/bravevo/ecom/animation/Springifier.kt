package com.bravevo.ecom.animation

import com.facebook.rebound.SpringSystem

/** Owns one spring system for a screen; destroy() removes every spring created in it. */
class Springifier private constructor() {

    val springSystem: SpringSystem = SpringSystem.create()

    fun destroy() {
        // Copied first because destroying a spring can change allSprings while the loop is
        // running.
        springSystem.allSprings.toList().forEach { it.destroy() }
        springSystem.removeAllListeners()
    }

    companion object {
        fun create() = Springifier()
    }
}
