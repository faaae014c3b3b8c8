package vn.com.cyretro.mshopsalephone.customview

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * Text watcher that reports text only after it has stayed unchanged for 300 ms, and calls
 * onTextDebounced on the main thread.
 */
abstract class DebouncedTextWatcher : TextWatcher {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One runnable is reused, so removing it before reposting drops any earlier pending text. For
     * example, typing "a" then "ab" within 300 ms gives a single call with "ab".
     */
    private val pendingRunnable = DebounceRunnable()

    /**
     * Drops the pending notification, if there is one.
     */
    fun cancelPending() {
        handler.removeCallbacks(pendingRunnable)
    }

    override fun afterTextChanged(s: Editable?) {
        handler.removeCallbacks(pendingRunnable)
        pendingRunnable.setText(s?.toString().orEmpty())
        // notify only after 300 ms without further changes
        handler.postDelayed(pendingRunnable, 300L)
    }

    abstract fun onTextDebounced(text: String)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    inner class DebounceRunnable : Runnable {
        private var text: String = ""

        fun setText(text: String) {
            this.text = text
        }

        override fun run() {
            onTextDebounced(text)
        }
    }
}
