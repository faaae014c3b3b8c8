/*
 * Shows a notification card with a title, content and optional icon, which the user can tap or
 * swipe sideways to dismiss. Every touch first goes to a gesture detector. A single tap calls the
 * stored click listener, and every other event drives the swipe handling. That handling moves the
 * card with the finger and starts an animation once the card passes a fifth of its width. The
 * animation either returns the card to rest or slides it off and fires the dismiss callback. A
 * flag blocks drag updates while the animation runs.
 */
package vn.com.cyretro.mshopsalephone.customview.notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

import app.util.ExceptionLogger

import kotlinx.android.synthetic.main.view_notification.view.*

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class NotificationView(context: Context) : FrameLayout(context) {

    // Fraction of the card width the card must be dragged past to be dismissed
    private val swipeThresholdRatio = 0.2

    private var clickListener: OnClickListener? = null
    private var onDismissCallback: ((view: View) -> Unit?)? = null
    private var isAnimating: Boolean = false

    private var touchStartX: Float = 0f

    private var gestureDetector: GestureDetector? = GestureDetector(context, SingleTapListener())

    private fun handleSwipe(motionEvent: MotionEvent) {
        when (motionEvent.action) {
            // Raw screen X is used so the start point does not shift as the card moves under the
            // finger.
            MotionEvent.ACTION_DOWN -> touchStartX = motionEvent.rawX
            MotionEvent.ACTION_MOVE -> {
                // Once an animation has started, moves neither shift the card nor start a second
                // animation.
                if (isAnimating) {
                    return
                }

                // The card's offset always equals the finger's distance from where it went down.
                cardView.translationX = motionEvent.rawX - touchStartX

                when  {
                    // The x value includes the card's position in this view. With left 0 and width
                    // 500, the card triggers a right dismiss once x passes 100.
                    cardView.x > cardView.width * swipeThresholdRatio -> {
                        animateDismiss(ToRight)
                    }
                    cardView.x < 0 && cardView.x < -cardView.width * swipeThresholdRatio -> {
                        animateDismiss(ToLeft)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // On release inside the band from -100 to 100 (for width 500), the card springs
                // back; outside it, a dismiss already began during the move.
                if (cardView.x < cardView.width * swipeThresholdRatio && cardView.x > -cardView.width * swipeThresholdRatio) {
                    animateDismiss(Back)
                }
            }
        }
    }

    private fun animateDismiss(type: Int) {
        try {
            val targetTranslation = when (type) {
                // The target is an absolute translation. For example, x 120 and width 500 animate
                // to 620, about one width further right.
                ToRight -> cardView.x + cardView.width
                ToLeft ->  cardView.x - cardView.width
                else -> 0f
            }
            // Dismissals fade to 0.6 while the card moves, and a return restores full opacity.
            val targetAlpha = when (type) {
                Back -> 1f
                else -> 0.6f
            }
            cardView.animate()
                .translationX(targetTranslation)
                .setDuration(250)
                .alpha(targetAlpha)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // Only dismissals call the callback, and they pass this whole view rather
                        // than the card.
                        when (type) {
                            Back -> cardView.translationX = 0f
                            else -> onDismissCallback?.invoke(this@NotificationView)
                        }
                        isAnimating = false
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        isAnimating = true
                    }
                })
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    fun setOnDismiss(onDismiss: ((view: View) -> Unit)?) {
        this.onDismissCallback = onDismiss
    }

    fun getOnDismiss() = this.onDismissCallback

    fun getTitle(): String {
        // Yields an empty string when the view or its text is null.
        return (tvTitle?.text ?: "").toString()
    }

    fun setTitle(title: String) {
        ViewUtils.setHtmlText(tvTitle, title)
    }

    fun getContent(): String {
        return (tvContent?.text ?: "").toString()
    }

    fun setContent(content: String) {
        ViewUtils.setHtmlText(tvContent, content)
    }

    fun setIcon(@DrawableRes imageRes: Int) {
        // A value of -1 hides the icon, and any other value shows it and loads that resource.
        if (imageRes == -1) {
            ivIcon?.isVisible = false
        } else {
            ivIcon?.isVisible = true
            ivIcon?.setImageResource(imageRes)
        }
    }

    /**
     * The listener is only stored, not registered with View. Clicks therefore arrive only through
     * the touch listener below, on a detected single tap.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.clickListener = l
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification, this, true)
        setOnTouchListener { view, event ->
            try {
                // Only onSingleTapUp returns true, so just the up event of a tap reaches the click
                // listener and skips swipe handling.
                if (gestureDetector?.onTouchEvent(event) == true) {
                    clickListener?.onClick(view)
                } else {
                    handleSwipe(event)
                }
                // Consuming every event keeps the whole down, move and up sequence coming to this
                // listener.
                true
            } catch (exception: Exception) {
                ExceptionLogger.logException(exception)
                false
            }
        }
    }

    class SingleTapListener internal constructor() : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    companion object {
        /**
         * These codes select how animateDismiss moves the card.
         */
        const val Back = 1
        const val ToLeft = 2
        const val ToRight = 3
    }
}
