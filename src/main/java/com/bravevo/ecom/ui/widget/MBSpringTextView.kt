/*
 * A text view that, when its text is set through setSText, briefly shrinks and springs back using
 * a Rebound spring. The spring's value runs from 0 to 1 and is mapped to a scale of 1.0 down to
 * 0.9. setSText records the old text, sets the new text, then calls spring(), which raises the end
 * value to 1 and posts a reset to 0. The spring and its system are built during construction,
 * dropped on detach, and rebuilt lazily by getSpring.
 */
package com.bravevo.ecom.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.SpringUtil
import com.bravevo.ecom.R
import com.bravevo.ecom.utils.StringUtils
import timber.log.Timber

/**
 * TextView that is "pop out" on text change.
 */
class MBSpringTextView : MBTextView {

    private var mSpringSystem: SpringSystem? = null
    private var mSpring: Spring? = null
    private var prevText = ""
    /**
     * When true, spring() skips the bump if the text after setSText equals the text before it.
     */
    var springOnlyOnTextChanged = true
        set(springOnlyOnTextChanged) {
            field = springOnlyOnTextChanged
            prevText = ""
        }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Load attributes
        if (attrs != null) {
            // The attribute array is recycled before the font is loaded, and a font is applied
            // only when the name is non-empty.
            val a = context.obtainStyledAttributes(attrs, R.styleable.MBSpringTextView)
            var fontName: String? = null
            if (a.hasValue(R.styleable.MBSpringTextView_fontName)) {
                fontName = a.getString(R.styleable.MBSpringTextView_fontName)
            }
            a.recycle()
            if (!StringUtils.isEmpty(fontName)) {
                setAssetFont(fontName)
            }
        }
        prepareSpring()
    }

    private fun prepareSpring() {
        mSpringSystem = SpringSystem.create()
        try {
            mSpring = mSpringSystem!!.createSpring()
            // Tension 200 and friction 5 set how fast the scale moves and how far it overshoots.
            mSpring?.springConfig = SpringConfig.fromOrigamiTensionAndFriction(200.0, 5.0)
            mSpring?.addListener(object : SimpleSpringListener() {
                override fun onSpringUpdate(spring: Spring) {
                    // For example, currentValue 0 gives scale 1.0, 0.5 gives 0.95 and 1 gives 0.9;
                    // an overshoot past 1 scales below 0.9.
                    val mappedValue =
                            SpringUtil.mapValueFromRangeToRange(spring.currentValue, 0.0, 1.0, 1.0, 0.9)
                    val scale = mappedValue.toFloat()
                    setScaleX(scale)
                    setScaleY(scale)
                }
            })
        } catch (e: Exception) {
            // A failure is only logged, so mSpring can stay null and getSpring will try again.
            Timber.i(e)
        }

    }

    fun setSText(resStr: Int) {
        // The old text is captured before setText so that spring() can compare it with the new
        // text.
        if (springOnlyOnTextChanged) prevText = text.toString()
        setText(resStr)
        spring()
    }

    fun setSText(text: CharSequence?) {
        if (springOnlyOnTextChanged) prevText = getText().toString()
        setText(text)
        spring()
    }

    private fun spring() {
        // "bump" the view
        if (springOnlyOnTextChanged && prevText == getText().toString()) return
        // Setting "A" while the text is already "A" with springOnlyOnTextChanged true returns
        // early, so no animation runs.
        getSpring()!!.endValue = 1.0
        // restore state after delay
        postDelayed({ getSpring()!!.endValue = 0.0 }, 130)
    }

    /**
     * This rebuilds the spring after onDetachedFromWindow has nulled it, so a reattached view
     * still animates.
     */
    private fun getSpring(): Spring? {
        if (mSpring == null) {
            prepareSpring()
        }
        return mSpring
    }

    fun setAssetFont(fontName: String?) {
        val face = Typeface.createFromAsset(context.assets, fontName)
        typeface = face
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed and both references are cleared, so the next getSpring call
        // creates a fresh spring system.
        mSpring?.removeAllListeners()
        mSpringSystem?.removeAllListeners()
        mSpring = null
        mSpringSystem = null
    }
}
