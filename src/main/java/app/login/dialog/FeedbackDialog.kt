/*
 * Collects a feedback message (customer name, phone, note and an attach-data choice) in a dialog
 * and hands it to LogDataManager for emailing. initViews prefills name and phone from the cached
 * login and wires the buttons, and sendFeedback reads the fields when Continue is tapped.
 */
package app.login.dialog

import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import app.base.BaseDialogFragment
import app.core.ViewIds
import kotlinx.android.synthetic.main.dialog_feedback.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.LogDataManager
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class FeedbackDialog : BaseDialogFragment() {

    /**
     * The dialog is dismissed first; the email is only handed off while the fragment still has an
     * activity, otherwise the entered feedback is dropped.
     */
    private fun sendFeedback() {
        this.dismiss()
        activity?.let { acti ->
            LogDataManager.getInstance().sendFeedbackEmail(
                acti,
                edCustomerName.getText().toString(),
                edPhone.getText().toString(),
                edNote.getText().toString(),
                cbAttachmentData.isChecked
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_feedback
    }

    override fun initViews() {
        // Prefills only when a login object is cached; otherwise both fields keep their layout
        // defaults.
        SessionCache.getInstance().getLoginObject()?.let {
            (edCustomerName.getCachedView(ViewIds.edContent) as EditText).setText(it.userName)
            (edPhone.getCachedView(ViewIds.edContent) as EditText).setText(it.mobile)
        }
        // The note field is a multi-line text box anchored to the top, at most 3 lines
        (edNote.getCachedView(ViewIds.edContent) as EditText).let {
            it.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            it.gravity = Gravity.TOP
            it.maxLines = 3
        }
        // Continue dismisses and sends, while Close only dismisses and sends nothing.
        btnContinute.setOnClickListener {
            sendFeedback()
        }
        btnClose.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
