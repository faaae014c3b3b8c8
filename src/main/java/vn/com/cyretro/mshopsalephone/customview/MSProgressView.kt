package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import vn.com.cyretro.mshopsalephone.R

/**
 * Progress overlay that stays visible for at least 500 ms once shown, so a quick show/hide pair
 * does not flicker.
 */
open class MSProgressView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {

    /**
     * Milliseconds.
     */
    private val minShowDuration = 500
    private var hideDelay = 0
    private var useAnimation = true
    /**
     * Time the view last became visible through the show task; -1 while a show is only pending.
     */
    private var startTime = -1L
    private var showRequested = false
    private var showScheduled = false
    private var hideScheduled = false

    init {
        inflateLayout()
    }

    /**
     * Inflate layout
     */
    private fun inflateLayout() {
        inflate(context, getLayoutID(), this)
    }

    /**
     * Cancel any callbacks to manipulate visibility
     */
    private fun cancelCallbacks() {
        removeCallbacks(showRunnable)
        removeCallbacks(hideRunnable)
        // The removed tasks are no longer pending, so a later show() or hide() may post again.
        showScheduled = false
        hideScheduled = false
    }

    /**
     * Immediately show the View
     */
    open fun showNow() {
        visibility = View.VISIBLE
    }

    /**
     * Immediately hide the View
     */
    open fun hideNow() {
        visibility = View.GONE
    }

    /**
     * Hide this view after a set show timeout
     */
    @Synchronized
    fun hide() {
        // This flag marks that hiding was requested; the hide task checks it before hiding.
        showRequested = true
        removeCallbacks(hideRunnable)
        hideScheduled = false
        val diff = System.currentTimeMillis() - startTime
        // Shown too recently, so hide after the rest of the minimum, e.g. shown 200 ms ago gives a
        // 300 ms delay.
        if (diff < minShowDuration && startTime != -1L) {
            if (!showScheduled) {
                postDelayed(showRunnable, minShowDuration - diff)
                showScheduled = true
            }
        } else {
            // Never shown since show(), or shown long enough: hide now. The pending show task was
            // removed above, so it cannot appear afterwards.
            hideNow()
        }
    }

    /**
     * Show progress
     */
    @Synchronized
    fun show() {
        startTime = -1L
        showRequested = false
        removeCallbacks(showRunnable)
        showScheduled = false
        if (!hideScheduled) {
            // With hideDelay 0 the view appears on the next pass of the message queue; a repeat
            // call while one is pending posts nothing.
            postDelayed(hideRunnable, hideDelay.toLong())
            hideScheduled = true
        }
    }

    /**
     * Attach the View to the window
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cancelCallbacks()
    }

    /**
     * Detach the View from the window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCallbacks()
    }

    /**
     * Return the Layout ID.
     */
    @LayoutRes
    open fun getLayoutID() = R.layout.view_ms_progress

    /**
     * Set useAnimation variable
     */
    fun setUseAnimation(useAnimation: Boolean) {
        this.useAnimation = useAnimation
    }

    /*
     * Scheduling state for the top-level ShowProgressTask and HideProgressTask of this package,
     * which reach it through functions; startTime is the time the view was shown.
     */
    internal fun setShowScheduled(value: Boolean) {
        showScheduled = value
    }

    internal fun setHideScheduled(value: Boolean) {
        hideScheduled = value
    }

    internal fun getShowRequested(): Boolean = showRequested

    internal fun setMillisecondsShown(value: Long) {
        startTime = value
    }

    /**
     * Runnable to hide progress.
     */
    class HideProgressTask(private val mProgressView: MSProgressView) : Runnable {
        override fun run() {
            mProgressView.showScheduled = false
            if (mProgressView.showRequested) {
                mProgressView.hideNow() //hides the view with animation
            }
        }
    }

    /**
     * Runnable to show progress.
     */
    class ShowProgressTask(private val mProgressView: MSProgressView) : Runnable {
        override fun run() {
            mProgressView.hideScheduled = false
            mProgressView.startTime = System.currentTimeMillis()
            mProgressView.visibility = View.VISIBLE
        }
    }

    override fun setVisibility(visibility: Int) {
        if (!useAnimation) {
            super.setVisibility(visibility)
            return
        }

        if (visibility == View.VISIBLE) {
            super.setVisibility(visibility)
            // Fades in from fully transparent over 200 ms.
            this.alpha = 0f
            animate().setDuration(200).alpha(1f)
        } else {
            animate().setDuration(200)
                .alpha(0f)
                .withEndAction {
                    // Visibility only changes when the fade-out ends; alpha goes back to 1 so the
                    // view is opaque when later shown without animation.
                    super.setVisibility(visibility)
                    this.alpha = 1f
                }
        }
    }

    /**
     * The names are crossed: this field holds the hide task, and hideRunnable holds the show task.
     */
    private val showRunnable: Runnable = HideProgressTask(this)

    private val hideRunnable: Runnable = ShowProgressTask(this)
}
