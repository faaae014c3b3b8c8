package app.util

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Receiver-style forms of the helpers in [ExceptionLogger], [NumberFormatter], [StringUtils],
 * [UiHelper] and [ResourceUtils], for callers that write `e.logException()`,
 * `view.setSafeClickListener { }`, `R.string.x.getString()` and the like.
 */

fun Exception?.logException() = ExceptionLogger.logException(this)

fun Exception?.logError() = ExceptionLogger.logException(this)

fun View.setSafeClickListener(onClick: View.OnClickListener) =
    UiHelper.setSafeClickListener(this, onClick)

fun RecyclerView.addLoadMoreListener(onLoadMore: () -> Unit) =
    UiHelper.addLoadMoreListener(this, onLoadMore = onLoadMore)

fun TextView.setTextSafely(text: String) = UiHelper.setTextSafely(this, text)

fun Any?.toJsonString(): String = UiHelper.toJsonString(this)

/** The receiver, or [other] when it is null. */
fun <T> T?.firstNonNull(other: T): T = NumberFormatter.firstNonNull(this, other) ?: other

/** [first], or [second] when it is null. */
@JvmName("firstNonNullOf")
fun <T> firstNonNull(first: T?, second: T): T = NumberFormatter.firstNonNull(first, second) ?: second

fun Double.formatAmount(): String = NumberFormatter.formatAmount(this)

fun Double.formatTrimmed(): String = NumberFormatter.formatTrimmed(this)

fun Double.formatWithUnit(addUnit: Boolean): String = NumberFormatter.formatWithUnit(this, addUnit)

fun String?.nullToEmpty(): String = StringUtils.nullToEmpty(this)

fun String?.orDefault(default: String): String = StringUtils.orDefault(this, default)

fun String.toSearchKey(): String = StringUtils.toSearchKey(this)

/** The string resource with this id. */
fun @receiver:StringRes Int.getString(): String = ResourceUtils.getString(this)
