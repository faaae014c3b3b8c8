/*
 * Shows a dialog with a title and a text field, and on accept passes the typed text to a callback
 * supplied by the caller. newInstance packs the title, note and alignment into the arguments
 * Bundle and stores the callback in a field. initViews then reads those arguments into the views,
 * wires the cancel and accept buttons, and focuses the field with a keyboard call. Both buttons
 * repeat that keyboard call before closing, and every step is wrapped so that exceptions are
 * logged instead of thrown.
 */
package app.dialog.input

import android.os.Bundle
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import kotlinx.android.synthetic.main.dialog_input.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.model.PageAlignment
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class InputDialogFragment : BaseDialogFragment() {

    /**
     * Held only in this field, not in the arguments; when it is null, accept just dismisses.
     */
    private var callback: ((String) -> Unit)? = null

    override fun initViews() {
        try {
            arguments?.let {
                // newInstance always puts all three keys, even for null values, so for fragments
                // it builds these checks pass and a null title or note clears that view's text.
                if (it.containsKey("KEY_TITLE")) {
                    tvTitle.text =
                        it.getString("KEY_TITLE")
                }
                if (it.containsKey("KEY_NOTE")) {
                    etContent
                        .setText(it.getString("KEY_NOTE"))
                }
                // A null or non-PageAlignment value leaves the gravity unchanged, since as? yields
                // null.
                if (it.containsKey("TEXT_ALIGNMENT")) {
                    (it.getSerializable("TEXT_ALIGNMENT") as? PageAlignment)?.let { alignment ->
                        etContent.gravity = alignment.value
                    }
                }
            }
            tvCancel?.setOnClickListener {
                try {
                    etContent.requestFocus()
                    context?.let {
                        KeyboardUtils.toggleKeyboard(it, etContent)
                    }
                    dismissAllowingStateLoss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            tvAccept?.setOnClickListener {
                try {
                    try {
                        etContent.requestFocus()
                        context?.let {
                            KeyboardUtils.toggleKeyboard(it, etContent)
                        }
                        // Invoked before dismissing; if anything in this inner block throws, the
                        // dismiss is skipped but disableForDelay below still runs.
                        callback?.invoke(etContent.text.toString())
                        dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            etContent.requestFocus()
            context?.let { KeyboardUtils.toggleKeyboard(it, etContent) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_input

    companion object {
        fun newInstance(
            title: String?,
            note: String?,
            textAlignment: PageAlignment?,
            callback: ((String) -> Unit)?
        ): InputDialogFragment {
            val args = Bundle()
            val instance = InputDialogFragment()
            args.putString("KEY_TITLE", title)
            args.putSerializable("TEXT_ALIGNMENT", textAlignment)
            args.putString("KEY_NOTE", note)
            instance.arguments = args
            instance.callback = callback
            return instance
        }
    }
}
