/*
 * Window, view and list helpers: edge-to-edge inset padding, shareable file URIs, manual height
 * measuring, near-end paging on scroll, guarded click and HTML text setters, and JSON conversion.
 * Exceptions thrown inside the scroll, click and text helpers are sent to ExceptionLogger instead
 * of reaching the caller. This keeps one failing listener from crashing the screen.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

object UiHelper {
    /**
     * Sử dụng window fullscreen,
     * window.setDecorFitsSystemWindows(false),
     * window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
     */
    @JvmStatic
    fun enableEdgeToEdge(window: Window) {
        // On API 30 and later, the decor view draws behind the system bars. It then pads itself by
        // the combined bar, gesture and keyboard insets so content stays clear of them. Older
        // versions only get resize-on-keyboard behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val systemGesturesInsets =
                mutableSetOf(
                    WindowInsets.Type.systemBars(),
                    WindowInsets.Type.statusBars(),
                    WindowInsets.Type.mandatorySystemGestures(),
                    WindowInsets.Type.ime()
                )

            window.setDecorFitsSystemWindows(false)

            window.decorView.setOnApplyWindowInsetsListener { view, _ ->
                // Combined mask of all inset types in the set.
                val typesCombination = systemGesturesInsets.fold(0) { acc, e -> acc or e }
                // Insets are read from the decor view's rootWindowInsets rather than from the
                // listener's own argument.
                val insets = window.decorView.rootWindowInsets.getInsets(typesCombination)
                // Apply view paddings.
                view.setPadding(
                    insets.left,
                    insets.top,
                    insets.right,
                    insets.bottom
                )
                // Return window insets containing only the combined types.
                WindowInsets.Builder().setInsets(typesCombination, insets).build()
            }
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri {
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.getString(R.string.file_provider_authority),
                file
            )
        } else {
            Uri.parse("file://" + file.absolutePath)
        }
        return uri
    }

    @JvmStatic
    fun measureHeight(v: View, width: Int) {
        // Width is measured exactly. A MATCH_PARENT or WRAP_CONTENT height is measured unbounded
        // so the view reports its natural height, while a fixed pixel height stays exact. The view
        // must already have layoutParams, and results are read from measuredHeight afterward.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            if (v.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                v.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
            )
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            else
                View.MeasureSpec.makeMeasureSpec(
                    v.layoutParams.height,
                    View.MeasureSpec.EXACTLY
                )
        )
    }

    @JvmStatic
    fun addLoadMoreListener(recyclerView: RecyclerView, threshold: Int = 5, onLoadMore: () -> Unit) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                try {
                    super.onScrolled(view, dx, dy)

                    val layoutManager = recyclerView.layoutManager
                    val totalItemCount = (layoutManager as? LinearLayoutManager)?.itemCount ?: 0
                    val lastVisibleItem =
                        (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0

                    // Fires when the end of the list is within threshold items of the last visible
                    // position. For example, with 20 items, position 15 visible and threshold 5,
                    // 20 <= 20 triggers. lastVisibleItem > 0 skips empty lists (position -1) and
                    // lists that have not scrolled. Layout managers other than LinearLayoutManager
                    // give 0 and never trigger. The check repeats on every scroll event near the
                    // end, so onLoadMore may be called again before it finishes.
                    if (totalItemCount <= lastVisibleItem.plus(threshold) && lastVisibleItem > 0) {
                        onLoadMore()
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        })
    }

    @JvmStatic
    fun setSafeClickListener(
        view: View,
        clickListener: View.OnClickListener,
        disableForDelay: Boolean = true
    ) {
        // The handler runs before the view is disabled. If it throws, disableForDelay is skipped
        // and the exception is only logged.
        view.setOnClickListener {
            try {
                clickListener.onClick(it)
                if (disableForDelay) {
                    ViewUtils.disableForDelay(it)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    @JvmStatic
    fun setTextSafely(textView: TextView, text: String) {
        try {
            // The text goes through ViewUtils.setHtmlText, so it is handled as HTML markup rather
            // than shown literally.
            ViewUtils.setHtmlText(textView, text)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @JvmStatic
    fun <T> toJsonString(value: T?): String {
        // A null value gives an empty string, not the JSON literal null.
        return if (value != null) {
            GsonHelper.getInstance().toJson(value)
        } else {
            ""
        }
    }
}
