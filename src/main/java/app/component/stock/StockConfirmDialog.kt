package app.component.stock

import android.view.View
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * Warns that items go beyond what is in stock and asks whether to go on: Accept closes the dialog
 * and runs the block given to [setOnConfirm]; Cancel only closes it.
 */
class StockConfirmDialog : BaseDialogFragment() {

    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(block: () -> Unit) {
        onConfirm = block
    }

    override fun getLayoutResId(): Int = R.layout.dialog_exceed_in_stock_warning

    override fun initViews() {
        val root = requireView()
        root.findViewById<View>(ViewIds.rcvItem)?.visibility = View.GONE
        root.findViewById<TextView>(ViewIds.tvContent)?.text =
            ResourceUtils.getString(R.string.exceed_in_stock_msg_warning)
        root.findViewById<TextView>(ViewIds.tvCancel)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        root.findViewById<TextView>(ViewIds.tvAccept)?.setOnClickListener {
            try {
                dismissAllowingStateLoss()
                onConfirm?.invoke()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
