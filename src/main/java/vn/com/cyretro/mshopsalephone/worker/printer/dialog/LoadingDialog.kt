package vn.com.cyretro.mshopsalephone.worker.printer.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The print hubs' loading indicator while print jobs run. A DialogFragment, so it lives in the
 * hub's child fragment manager; the dialog itself is the app's own
 * [vn.com.cyretro.mshopsalephone.customview.LoadingDialog], which cannot be cancelled by the user.
 */
class LoadingDialog : DialogFragment() {
    /**
     * Set when show is called rather than when the transaction runs, so a second showLoading in
     * the same frame does not add the fragment twice.
     */
    private var shown = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return vn.com.cyretro.mshopsalephone.customview.LoadingDialog(requireContext())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        shown = true
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        shown = false
        super.onDismiss(dialog)
    }

    fun isShown(): Boolean = shown
}
