package vn.com.cyretro.mshopsalephone.worker.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.util.ExceptionLogger.logException

class KeyboardUtils {

    companion object KeyboardHelper {
        /** This helper itself, for callers that reach it as `KeyboardUtils.helper`. */
        @JvmField
        val helper: KeyboardHelper = this

        /** Same as hideKeyboardOnActivity; the name most callers use. */
        @JvmStatic
        fun hideKeyboard(activity: Activity) = hideKeyboardOnActivity(activity)

        /**
         * Hides the keyboard opened for view (usually the EditText that has focus). A null view
         * does nothing.
         */
        @JvmStatic
        fun hideKeyboard(context: Context, view: View?) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view?.windowToken ?: return, 0)
            } catch (e: Exception) {
                logException(e)
            }
        }

        /** Focuses view and opens the keyboard for it. A null view does nothing. */
        @JvmStatic
        fun showKeyboard(context: Context, view: View?) {
            try {
                view ?: return
                view.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                logException(e)
            }
        }

        fun hideKeyboardOnActivity(activity: Activity) {
            try {
                // The hidden state applies when the window next gets focus. hideSoftInput closes a
                // keyboard that is already showing.
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                hideSoftInput(activity)
            } catch (e: Exception) {
                logException(e)
            }
        }

        fun hideSoftInput(act: Activity) {
            try {
                val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //Find the currently focused view, so we can grab the correct window token from it.
                var view: View? = act.currentFocus
                // With no focused view the token is null, and no keyboard is hidden.
                imm.hideSoftInputFromWindow(view?.windowToken, 0)

            } catch (e: Exception) {
                logException(e)
            }

        }

        fun hideKeyboardFromView(context: Context, editText: EditText) {
            try {
                editText.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            } catch (e: Exception) {
                logException(e)
            }

        }

        fun toggleKeyboard(context: Context, editText: EditText) {
            try {
                // Focus is requested first so that a keyboard toggled open types into this
                // EditText. Toggle hides a keyboard that is showing and shows one that is hidden.
                editText.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } catch (e: Exception) {
                logException(e)
            }

        }
    }

}
