package com.bravevo.ecom.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.Surface
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bravevo.ecom.R

class ParallaxImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), SensorEventListener {

    private var mSensorManager: SensorManager? = null

    /**
     * The horizontal parallax offset that this ParallaxImageView currently uses as a bounding box
     * for all translation actions.  This represents how many absolute pixels to the right the underlying
     * image can translate.
     */
    private var mXOffset = 0f

    /**
     * The current horizontal translation.
     */
    private var mXTranslation: Float = 0f
    /**
     * The vertical parallax offset that this ParallaxImageView currently uses as a bounding box
     * for all rotation and translation actions.  This represents how many absolute pixels down the underlying
     * image can translate.
     */
    private var mYOffset = 0f

    /**
     * The current vertical translation.
     */
    private var mYTranslation: Float = 0f

    private val mTranslationMatrix: Matrix = Matrix()

    /**
     * Interprets rotation vector events and produces how far the device has tilted.
     * Any useful information for translation comes in an array length >= 3.  The 2nd element corresponds
     * to how much rotation the device takes itself out of its initial orientation—defined as the moment the first
     * SensorEvent is received—and thus this is the value ParallaxImageView will use to determine how much horizontal
     * translation to apply to the underlying image.
     */
    private val mSensorInterpreter: SensorInterpreter

    /**
     * This property sets "how" parallaxed the image will be.  1.0f means that the image
     * is cropped into its ImageView exactly (at its center) and will move on the horizontal and/or vertical
     * axis when the image is in motion.  1.5f would mean that the image is 1.5 times larger than the ImageView
     * bounds, and thus can move more to expose more parts of the image.  1.1f on the other hand would leave much
     * less room for movement.  The smaller the parallax intensity, the more imperceptible the image's motion will
     * be.  1.2f is the default.
     */
    private var mParallaxIntensity = 1.2f

    /**
     * Sets how much this parallax image will be offset.  This number's behavior is multiplicative.
     *
     * @param parallaxIntensity
     */
    fun setParallaxIntensity(parallaxIntensity: Float) {
        // The negated comparison also rejects NaN, which would pass a plain "< 1.0f" test.
        if (!(parallaxIntensity >= 1.0f)) {
            throw IllegalArgumentException("Parallax effect must have a intensity of 1.0 or greater")
        }
        mParallaxIntensity = parallaxIntensity
        configureMatrix()
    }

    /**
     * Some devices may be more sensitive to tilting (and thus move the parallaxed image more aggressively
     * along the horizontal axis than the vertical) depending on the use-case.  Think of this property as a
     * sort of "mass" that keeps the motions of this View a little softer, simulating real-life matter.
     */
    fun setTiltSensitivity(sensitivity: Float) {
        // Values that are not positive, including NaN, throw in SensorInterpreter's setter.
        mSensorInterpreter.tiltSensitivity = sensitivity
    }

    private var mScaledIntensities = false

    /**
     * Sets whether the horizontal and vertical offsets of this View should translate proportionately
     * (i.e. relative to the image dimensions) or absolutely (i.e. both by the same pixel value
     * independent of the underlying image dimensions).  Setting this to false will normalize the movements
     * of the image, but may make the image look somewhat "dwarfed" by its viewing box.
     *
     * @param scaledIntensities whether or not this Image will effectively translate relative to the aspect-ratio of its drawable
     */
    fun setScaledIntensities(scaledIntensities: Boolean) {
        // Only takes effect at the next setTranslate(), because the matrix is not reconfigured
        // here.
        mScaledIntensities = scaledIntensities
    }

    /**
     * The maximum absolute displacement—relative to the ImageView axes in question—of this ParallaxImageView
     * is allowed to move in consecutive tilts.  By default, this is 10% of the movable region of the Image, but
     * this value can be adjusted to suit your needs for moving the Image more or less aggressively if you're
     * noticing that the derived displacements in translation are "jumping" too far apart—when panning horizontally
     * and/or vertically—in the textured parts of your image so that you don't visually "miss a beat."
     */
    private var mMaximumJump = 0.1f

    /**
     * Sets what the maximum absolute displacement—relative to the ImageView axes in question—of this ParallaxImageView
     * is allowed to move in consecutive tilts.  10% is default, and can be more or less depending on the contents of the image
     * and how it translates relative to the ImageView
     *
     * @param maximumJump percentage of the bounding box in (%, 1.0f == 100% of ImageView dim) to limit the jump between consecutive tilts
     */
    fun setMaximumJump(maximumJump: Float) {
        // A value of 0 or less turns off jump limiting in setTranslate().
        mMaximumJump = maximumJump
    }

    init {
        // MATRIX scale type is needed so that the imageMatrix set in configureMatrix() is used for
        // drawing.
        scaleType = ImageView.ScaleType.MATRIX
        mSensorInterpreter = SensorInterpreter()
        if (attrs != null) {
            val arr = context.obtainStyledAttributes(attrs,
                    R.styleable.ParallaxImageView)
            if (arr != null) {
                if (arr.hasValue(R.styleable.ParallaxImageView_parallax_intensity)) {
                    setParallaxIntensity(arr.getFloat(
                            R.styleable.ParallaxImageView_parallax_intensity, mParallaxIntensity))
                }
                if (arr.hasValue(R.styleable.ParallaxImageView_scaledIntensities)) {
                    setScaledIntensities(arr.getBoolean(
                            R.styleable.ParallaxImageView_scaledIntensities,
                            mScaledIntensities))
                }
                if (arr.hasValue(R.styleable.ParallaxImageView_tilt_sensitivity)) {
                    setTiltSensitivity(arr.getFloat(
                            R.styleable.ParallaxImageView_tilt_sensitivity,
                            mSensorInterpreter.tiltSensitivity))
                }
                arr.recycle()
            }
        }
        /*
			Because it is likely that onMeasure will not be called since View will be instantiated in
			activity.onCreate() itself, we need to post this to some point of potential draw time where all
			dimension may be available during the UI thread.
		 */
        post { configureMatrix() }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        configureMatrix()
    }

    override fun onSensorChanged(event: SensorEvent) {

        if (mSensorInterpreter == null) return

        val verticalRadiansRotated = mSensorInterpreter.interpretSensorEvent(context, event)

        if (verticalRadiansRotated == null) {
            return
        }

        // getAngleChange() fills index 1 with the pitch change and index 2 with the roll change.
        // Roll drives horizontal movement and negated pitch drives vertical movement. Both are
        // already clamped to [-1, 1], so setTranslate() accepts them.
        setTranslate(verticalRadiansRotated[2], -verticalRadiansRotated[1])
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    /**
     * Adds this ParallaxImageView as a listener to Rotation Vector Sensor events raised by the attached
     * SensorManager, and begins parallax visual effects.  Nothing happens if a SensorManager is already registered.
     *
     * @param samplingPeriodUs sampling period as a code, a number, or measured in microseconds. There are 4 pre-set codes.
     * * see @link http://developer.android.com/reference/android/hardware/SensorManager.html#SENSOR_DELAY_FASTEST.
     * * By default, this registers a listener in SENSOR_DELAY_FASTEST (0 microseconds).
     */
    @JvmOverloads
    fun registerSensorManager(samplingPeriodUs: Int = 0) {
        // A non-null mSensorManager means the view is already registered, so repeated calls do
        // nothing.
        if (context != null && mSensorManager == null) {
            mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            mSensorManager!!.registerListener(this, mSensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), samplingPeriodUs)
        }
    }

    /**
     * Removes this ParallaxImageView as a listener from Rotation Vector Sensor events, and cancels parallax effects.
     * The SensorManager this ParalaxImageView cached must not be null, or else nothing will occur (no exception
     * will be thrown).
     *
     * @param resetTranslation true if the ParallaxImageView translation should be reset back to align with its view bounds—thus "leveling" the View,
     * * and canceling any previous horizontal translations
     */
    @JvmOverloads
    fun unregisterSensorManager(resetTranslation: Boolean = false) {
        if (mSensorManager != null && mSensorInterpreter != null) {
            mSensorManager!!.unregisterListener(this)

            mSensorManager = null

            // After reset, the next sensor event is captured as the new "no tilt" orientation and
            // is not applied.
            mSensorInterpreter.reset()

            if (resetTranslation) {
                setTranslate(0f, 0f)
            }
        }
    }

    /**
     * Sets the horizontal and vertical translation of the underlying image by a percentage of this ParallaxImageView
     * object's bounds.  If the translation value is negative, the image will translate to the left (if horizontal axis)
     * or upwards (if vertical axis).
     *
     * @param xTranslation horizontal translation in relation to the bounding View box. 1.0 or -1.0 == 100%,
     * * meaning at the very edge of the ParallaxImageView horizontally, and thus having no ImageView exposed
     * at all in that axis
     * @param yTranslation vertical translation in relation to the bounding View box. 1.0 or -1.0 == 100%,
     * * meaning at the very edge of the ParallaxImageView vertically, and thus having no ImageView exposed
     * at all in that axis
     */
    private fun setTranslate(xTranslation: Float, yTranslation: Float) {
        var xTranslation = xTranslation
        var yTranslation = yTranslation
        // Fractions outside [-1, 1] would move the image far enough to expose the view background.
        if (Math.abs(xTranslation) > 1.0f || Math.abs(yTranslation) > 1.0f) {
            throw IllegalArgumentException("Parallax effect cannot translate more than 100% of its off-screen size")
        }

        var localXOffset: Float
        var localYOffset: Float
        if (mScaledIntensities) {
            localXOffset = mXOffset
            localYOffset = mYOffset
        } else {
            // Both offsets are 0 or negative, so max() picks the smaller movable range for both
            // axes. For example, x = -60 and y = -20 give -20 on both.
            localXOffset = Math.max(mXOffset, mYOffset)
            localYOffset = Math.max(mXOffset, mYOffset)
        }

        /*
            If either axis is exceeding the jump limit, allow only up to the limit once. The next jump
            in motion will hopefully be confirmed as a viable tilt or discarded as noise by
            SensorInterpreter. How useful this is depends on the parallaxAmount, and when your view dimensions are
            so small that even a small jump in rotation causes large displacements in the Image.
         */
        if (mMaximumJump > 0.0f) {
            // Dividing the stored pixel translation by the offset turns it back into a fraction.
            // For example, a previous value of 0.3, a new value of 0.6 and a max jump of 0.1 give
            // 0.4.
            if (xTranslation - mXTranslation / localXOffset > mMaximumJump) {
                xTranslation = mXTranslation / localXOffset + mMaximumJump
            } else if (xTranslation - mXTranslation / localXOffset < -mMaximumJump) {
                xTranslation = mXTranslation / localXOffset - mMaximumJump
            }

            if (yTranslation - mYTranslation / localYOffset > mMaximumJump) {
                yTranslation = mYTranslation / localYOffset + mMaximumJump
            } else if (yTranslation - mYTranslation / localYOffset < -mMaximumJump) {
                yTranslation = mYTranslation / localYOffset - mMaximumJump
            }
        }

        // Stored in pixels. With a negative offset, +1 shifts the image by the full offset to the
        // left or up, and -1 lines its edge up with the view. For example, an offset of -100 and a
        // fraction of 0.5 give -50 px.
        mXTranslation = xTranslation * localXOffset
        mYTranslation = yTranslation * localYOffset

        configureMatrix()
    }

    /**
     *
     * If either horizontal or vertical axes translate along a specific tilt, we find the root of zoom that ensures
     * the image will fill its view bounds at the time of that motion.  We also find the offset on the axes
     * not coincidentally translated this tilt event so that an image can display under a
     * "Center-Crop" scale type while receiving motion sensor events, thus asserting our desired
     * carousel behavior.
     *
     *
     * Must only be called after the View dimensions and underlying Drawable are initialized
     */
    private fun configureMatrix() {
        // Without a drawable or a laid-out size there is nothing to fit. A zero height would also
        // break the scale calculation.
        if (drawable == null || width == 0 || height == 0) {
            return
        }

        // get current ImageView bounds and last Drawable dimensions
        val dwidth = drawable.intrinsicWidth
        val dheight = drawable.intrinsicHeight

        val vwidth = width
        val vheight = height

        // parallax effect will take shape such that horizontal and vertical translations fill view and image bounds completely
        val currentScale: Float
        // handle scaling relative to the size of this ImageView and the image's intrinsic dimensions
        if (dwidth * vheight > vwidth * dheight) {
            currentScale = vheight / dheight.toFloat()
            mXOffset = (vwidth - dwidth * currentScale * mParallaxIntensity) * .5f
            mYOffset = (vheight - dheight * currentScale * mParallaxIntensity) * .5f
        } else {
            currentScale = vwidth / dwidth.toFloat()
            mXOffset = (vwidth - dwidth * currentScale * mParallaxIntensity) * .5f
            mYOffset = (vheight - dheight * currentScale * mParallaxIntensity) * .5f
        }

        // get "distance" from edge of image to the bound
        val xOffset = mXOffset + mXTranslation
        val yOffset = mYOffset + mYTranslation

        // configure this View's image matrix to correctly translate the image in accordance to its bounds and zoom
        mTranslationMatrix.set(imageMatrix)
        // setScale() replaces the whole matrix. postTranslate() then applies the offsets after
        // scaling, so they are in view pixels.
        mTranslationMatrix.setScale(currentScale * mParallaxIntensity, currentScale * mParallaxIntensity)
        mTranslationMatrix.postTranslate(xOffset, yOffset)

        // tell the Canvas to draw the ImageView with the new translation
        imageMatrix = mTranslationMatrix
    }

    /**
     * Turns rotation-vector events into tilt fractions in [-1, 1] relative to the first event
     * received after construction or reset().
     */
    class SensorInterpreter {

        /**
         * Use this to determine if our SensorInterpreter has a targetVector, i.e. captured a first RotationVectorEvent.
         */
        private var mTargeted: Boolean = false

        /**
         * The vector used to store the current rotations we've received from the SensorManager.  Of the 3 values of its
         * length, we particularly care about the Y-rotation, representing
         * rotation made about the Y-axis of the device, or how much it has tilted left or right in degrees.  The other
         * axes are stored here to support REVERSE_AXIS and other possible rotation theories we have not bothered with.
         */
        private val mTiltVector = FloatArray(3)

        /**
         * The INITIAL_TARGETED_MATRIX contains oriented rotations from when we first received a RotationVectorEvent—translatable to world co-ordinates—but
         * in its rawest form, still in the device's own axes-system, with Y is "straight out" the front of the device.  Because we listen to the device's
         * idea of standing completely still as the first in a host of future Events from the sensor, this matrix represents that initial "target" orientation
         * the device should always revisit upon coming to a rest.
         */
        private val mTargetMatrix = FloatArray(16)

        /**
         * The matrix provided by the SensorManager to which we store every RotationVectorEvent raised, and then apply changes to our INITIAL_TARGETED_MATRIX
         * to get the current relative orientation of the device in the world co-ordinates.
         */
        private val mRotationMatrix = FloatArray(16)

        private val mOrientedRotationMatrix = FloatArray(16)

        /**
         * Holds the truncated copy of a rotation vector received from a SensorManager.  If a non-truncated array was received, a copy
         * is not needed.
         */
        private var mTruncatedRotationVector: FloatArray? = FloatArray(4)

        /**
         * In order for images to move faster in certain devices, this property directly affects how much tilt is applied
         * to horizontal and vertical axes when being interpreted from a SensorEvent.  2 is the default sensitivity, but device may
         * need .5f to be less sensitive, or 1.5 for higher sensitivity.
         */
        var tiltSensitivity = 2.0f
            set(tiltSensitivity) {
                if (!(tiltSensitivity > 0.0f)) {
                    throw IllegalArgumentException("Tilt sensitivity must be positive")
                }
                field = tiltSensitivity
            }

        fun interpretSensorEvent(context: Context, event: SensorEvent?): FloatArray? {
            if (event == null) {
                return null
            }
            // make a reference vector that will provide a new result array only if it needs to
            val currentRotationVector = getRotationVectorFromSensorEvent(event)

            // if our initial rotation matrix has not been defined yet, keep looking for initial orientation
            if (!mTargeted) {
                // The first event only records the reference orientation, so it never moves the
                // image.
                setTargetVector(currentRotationVector)
                return null
            }

            // find the rotation of the device relative to our INITIAL_TARGETED_MATRIX, which is equivalent to "no tilt". if it exists, this is the rotation of the device relative
            // to its previous orientation given that the INITIAL_TARGETED_MATRIX is treated as our default desired orientative matrix
            SensorManager.getRotationMatrixFromVector(mRotationMatrix, currentRotationVector)
            // find the conversion from world co-ordinates to device tilt, and vice versa, for later use
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Remaps device axes to match the current display rotation, so tilt stays aligned with
            // the screen. ROTATION_0 uses the matrix unchanged.
            when (windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> {
                    SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_Y,
                            SensorManager.AXIS_MINUS_X, mOrientedRotationMatrix)
                    // find the amount the device has tilted relative to our INITIAL_TARGETED_MATRIX, "no tilt" targeted rotation matrix (mat4)
                    SensorManager.getAngleChange(mTiltVector, mOrientedRotationMatrix, mTargetMatrix)
                }
                Surface.ROTATION_180 -> {
                    SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_X,
                            SensorManager.AXIS_MINUS_Y, mOrientedRotationMatrix)
                    SensorManager.getAngleChange(mTiltVector, mOrientedRotationMatrix, mTargetMatrix)
                }
                Surface.ROTATION_270 -> {
                    SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_Y,
                            SensorManager.AXIS_X, mOrientedRotationMatrix)
                    SensorManager.getAngleChange(mTiltVector, mOrientedRotationMatrix, mTargetMatrix)
                }
                else ->
                    // find the amount the device has tilted relative to our INITIAL_TARGETED_MATRIX, "no tilt" targeted rotation matrix (mat4)
                    SensorManager.getAngleChange(mTiltVector, mRotationMatrix, mTargetMatrix)
            }

            // convert the radian rotations to more use-friendly values prop-default [-1.0f,1.0f], where 1/-1 is up/down, and right/left, respectively
            var i = 0
            val j = mTiltVector.size - 1
            while (i <= j) {
                // Radians are divided by π, scaled by the sensitivity, and clamped. With
                // sensitivity 2, a 90° (π/2) tilt reaches 1.0, and 0.3 rad gives about 0.19.
                mTiltVector[i] /= Math.PI.toFloat()
                mTiltVector[i] *= tiltSensitivity  // adjust tilt to device
                if (mTiltVector[i] > 1.0f) mTiltVector[i] =
                        1.0f else if (mTiltVector[i] < -1.0f) mTiltVector[i] = -1.0f
                ++i
            }
            // The same internal array is returned and overwritten on every event, so callers must
            // read it before the next one.
            return mTiltVector
        }

        /**
         * To standardize even truncated rotation vectors, allocate this truncated view of them to an internal array
         *
         * @param event the SensorEvent to find the truncated or non-truncated vector
         * @return a rotation vector of at most 4 values, used to calculate the rotation matrix
         */
        fun getRotationVectorFromSensorEvent(event: SensorEvent): FloatArray? {
            val rotationVector: FloatArray?

            // vectors with more than 4 values are cut down to their first 4
            if (event.values.size > 4) {
                if (mTruncatedRotationVector == null) {
                    // instantiate our vector for truncated access
                    mTruncatedRotationVector = FloatArray(4)
                }

                // store truncated rotation values
                System.arraycopy(event.values, 0, mTruncatedRotationVector, 0, 4)

                rotationVector = mTruncatedRotationVector
            } else {
                rotationVector = event.values
            }

            return rotationVector
        }

        /**
         * Once we have found the very first rotation offset from the device at rest, use this method to store that
         * rotation as infinitely desireable until another orientation represents "rest".
         *
         * @param rotationVector the vector to be used to set INITIAL_TARGETED_MATRIX
         */
        protected fun setTargetVector(rotationVector: FloatArray?) {
            // set the world position rotation vector to reference matrix
            SensorManager.getRotationMatrixFromVector(mTargetMatrix, rotationVector)

            // we now have a non-null INITIAL_TARGETED_MATRIX, and future interpretations of SensorEvents will yield
            mTargeted = true
        }

        /**
         * Only clears the targeted flag. The next interpreted event replaces mTargetMatrix.
         */
        fun reset() {
            mTargeted = false
        }

        companion object {
            private val TAG = SensorInterpreter::class.java.name
        }

    }

    companion object {
        private val TAG = ParallaxImageView::class.java.name
    }

}
