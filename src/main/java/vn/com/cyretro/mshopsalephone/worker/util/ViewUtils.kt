/*
 * Provides stateless view helpers: disabling a view and re-enabling it through an
 * EnableViewRunnable posted to the main looper, finding the first EditText in a view tree, loading
 * images with Glide, rendering HTML into a TextView, and linking the keyboard actions of the
 * EditTexts in a ViewGroup. chainImeActions registers an ImeChainLayoutListener. At the next
 * global layout, that listener makes each field's action move focus to the next field, marks the
 * last field Done, and then removes itself, so the wiring happens once. Each helper function
 * catches exceptions and sends them to ExceptionLogger instead of throwing.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.util.ExceptionLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object ViewUtils {
    /** This object itself, for callers that reach it as `ViewUtils.instance`. */
    @JvmField
    val instance: ViewUtils = this

    /**
     * Vô hiệu hóa view trong 1 khoảng thời gian
     * @param duration: thời gian vô hiệu hóa
     */
    fun disableForDelay(view: View?, duration: Long = 500L) {
        try {
            view?.apply {
                isEnabled = false
                requestFocus()
                // Each call posts its own runnable on a new Handler, and nothing cancels earlier
                // posts, so the first one to fire wins: calls at t=0 and t=300 with the default
                // 500 re-enable the view at t=500, not t=800.
                Handler(Looper.getMainLooper()).postDelayed(EnableViewRunnable(this), duration)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Enables the view again after duration ms (default 500), on the main looper.
     */
    fun enableAfterDelay(view: View?, duration: Long = 500L) {
        try {
            // Unlike disableForDelay, this only schedules the re-enable and never disables, so it
            // pairs with a view the caller has already disabled.
            view?.let { Handler(Looper.getMainLooper()).postDelayed(EnableViewRunnable(it), duration) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Searches depth-first in child index order and returns the first match: for a group
     * [TextView, LinearLayout[EditText A], EditText B] it returns A. The elvis `continue` skips a
     * child subtree with no EditText instead of returning null early. The result is null when
     * nothing matches or an exception is thrown.
     */
    fun findEditText(view: View): EditText? {
        try {
            if (view is EditText) {
                return view
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    return findEditText(view.getChildAt(i))
                        ?: continue
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return null
    }

    /**
     * Unlike loadImage, a null or empty URL is not filtered here and still goes to Glide. A null
     * imageView does nothing.
     */
    fun loadCircleImage(imageView: AppCompatImageView?, imageUrl: String?, errorImageId: Int) {
        try {
            imageView?.apply {
                val appContext = this.context.applicationContext
                // circleCrop crops the result to a circle, RESOURCE caches the decoded and
                // transformed result rather than the source data, and thumbnail(0.1f) shows a
                // tenth-size load first.
                val requestOptions = RequestOptions().dontAnimate()
                    .placeholder(errorImageId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .circleCrop()
                // Using the application context ties the request to the application lifecycle
                // rather than to the hosting screen.
                Glide.with(appContext)
                    .asBitmap()
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .apply(requestOptions)
                    .into(this)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A null content leaves the current text untouched; on API N and above the legacy HTML mode is
     * passed explicitly, and older versions use the single-argument overload.
     */
    fun setHtmlText(textView: TextView?, content: String?) {
        try {
            if (content != null) {
                textView?.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        text = Html.fromHtml(content)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A null view or an empty URL skips the load entirely, so the view keeps whatever image it
     * already shows.
     */
    fun loadImage(imageView: AppCompatImageView?, imageUrl: String?) {
        try {
            if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
                val appContext = imageView.context.applicationContext
                val requestOptions = RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(appContext)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .thumbnail(0.1f)
                    .into(imageView)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The same early skip means an empty URL does not show the placeholder either, because the
     * placeholder only takes effect once a request starts.
     */
    fun loadImageWithPlaceholder(imageView: AppCompatImageView?, imageUrl: String?, errorImageId: Int) {
        try {
            if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
                val appContext = imageView.context.applicationContext
                val requestOptions = RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(appContext)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .placeholder(errorImageId)
                    .thumbnail(0.1f)
                    .into(imageView)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Tự động thêm ime action cho các edit text trong ViewGroup
     */
    fun chainImeActions(viewGroup: ViewGroup?, callbackDone: ((EditText) -> Unit)? = null) {
        try {
            // Wiring waits for the next global layout so the children exist; a null viewGroup does
            // nothing.
            viewGroup?.let {
                it.viewTreeObserver
                    ?.addOnGlobalLayoutListener(ImeChainLayoutListener(it, callbackDone))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Tải 1 bitmap vào imageView với các góc được bo tròn
     * @param radius: bán kính bo góc
     */
    fun loadBlurredBitmap(imageView: ImageView?, bitmap: Bitmap?, radius: Int, errorImageId: Int) {
        // Loads the in-memory bitmap with rounded corners of the given radius, margin 0, on all
        // four corners; no blur transformation is applied.
        try {
            imageView?.apply {
                val appContext = context.applicationContext
                val requestOptions = RequestOptions().dontAnimate()
                    .placeholder(errorImageId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)
                        )
                    )
                Glide.with(appContext)
                    .asBitmap()
                    .load(bitmap)
                    .thumbnail(0.1f)
                    .apply(requestOptions)
                    .into(this)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Re-enables exactly the view it captured, and holds a strong reference to it until it runs.
     */
    class EnableViewRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isEnabled = true
        }
    }

    /**
     * listener layout để thêm ime action
     */
    private class ImeChainLayoutListener(
        private val viewGroup: ViewGroup,
        private val callbackDone: ((EditText) -> Unit)?
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Only direct children are scanned, and each child contributes the first EditText found
         * within it. For children [EditText A, FrameLayout[EditText B], TextView, EditText C], A's
         * action focuses B, B's focuses C, and C becomes Done. A second EditText inside the same
         * child is not linked.
         */
        override fun onGlobalLayout() {
            try {
                var previousEditText: EditText? = null
                (0 until viewGroup.childCount).forEach {
                    viewGroup.getChildAt(it)?.let { child ->
                        val children = findEditText(child)
                        if (children != null) {
                            // Every field found first gets Next; the last one is switched to Done
                            // once the loop ends.
                            children.imeOptions = EditorInfo.IME_ACTION_NEXT
                            if (previousEditText != null) {
                                // The previous field is wired to the current one, so focus
                                // advances in child index order.
                                previousEditText!!.setOnEditorActionListener(FocusNextOnEditorActionListener(children))
                            }
                            previousEditText = children
                        }
                    }
                }
                previousEditText?.apply {
                    imeOptions = EditorInfo.IME_ACTION_DONE
                }

                // With a single field, it gets only this Done listener; with none, nothing is set.
                previousEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                v?.requestFocus()
                                if (v is EditText) {
                                    // invoke returns non-null Unit, so the keyboard is hidden only
                                    // when no callbackDone was given.
                                    callbackDone?.invoke(v) ?: KeyboardUtils.KeyboardHelper.hideKeyboard(v.context, v)
                                }
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                        // Returning true consumes every action on the last field, including
                        // actions other than Done.
                        return true
                    }
                })

                // Removing the listener after the first pass means EditTexts added later are not
                // linked.
                viewGroup.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        /**
         * Moves focus to the stored field on Next; returning true consumes the action, so the
         * framework's own next-focus search does not run.
         */
        private class FocusNextOnEditorActionListener(private val text: EditText?) : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    try {
                        text?.requestFocus()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                return true
            }
        }

    }
}
