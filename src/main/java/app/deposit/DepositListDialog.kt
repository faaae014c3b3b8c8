/*
 * Shows a dialog that lists the deposits passed in through its arguments, together with their
 * summed total. newInstance packs the list into the bundle. initViews reads it back, gives it to a
 * MultiTypeAdapter that hands DepositDetail rows to DepositAdapter, sums the amounts and wires the
 * close button. Views are looked up through a per-fragment cache that onDestroyView empties.
 */
package app.deposit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.NumberFormatter
import app.util.logException
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.DepositDetail

/** Dialog hiển thị danh sách phiếu đặt cọc và tổng tiền đặt cọc. */
class DepositListDialog : BaseDialogFragment() {
    companion object Factory {
        private const val listKey = "KEY_LIST_DEPOSIT"
        /**
         * putParcelableArrayList needs an ArrayList, so the list is copied into one before it is
         * stored under listKey.
         */
        fun newInstance(data: List<DepositDetail>): DepositListDialog =
            DepositListDialog().apply {
                val bundle = Bundle()
                bundle.putParcelableArrayList(listKey, ArrayList(data))
                arguments = bundle
            }
    }

    private var cachedViews: HashMap<Int, View>? = null
    /**
     * Creates the cache on first use and stores only views that were found. Before the view
     * exists, or for an id not in the layout, it returns null and caches nothing.
     */
    fun findCachedView(viewId: Int): View? {
        val cache = cachedViews ?: HashMap<Int, View>().also { cachedViews = it }
        return cache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            cache[viewId] = it
        }
    }

    private var listDeposit: ArrayList<DepositDetail> = ArrayList()
    private val mAdapter = MultiTypeAdapter()
    var onCloseListener: (() -> Unit)? = null
        private set

    override fun getLayoutResId(): Int = R.layout.dialog_list_deposit

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // This later call takes effect, so a tap outside the dialog closes it, in line
                // with isCancelable below.
                setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun initViews() {
        try {
            arguments?.let { bundle ->
                if (bundle.containsKey(listKey)) {
                    // Keeps the empty default when the key is absent or the stored list is null.
                    @Suppress("DEPRECATION")
                    listDeposit = bundle.getParcelableArrayList(listKey) ?: ArrayList()
                }
            }
            mAdapter.setItems(listDeposit)
            mAdapter.register(
                DepositDetail::class.java,
                DepositAdapter()
            )
            // A null lookup makes the cast throw. The catch below logs it, and the rest of the
            // setup is skipped.
            findCachedView(ViewIds.rcvDeposit).let {
                (it as RecyclerView).adapter = mAdapter
            }
            findCachedView(ViewIds.rcvDeposit).let {
                (it as RecyclerView).layoutManager = LinearLayoutManager(context)
            }

            // Null amounts count as zero, so deposits of 500000 and null give a total of 500000.
            var calculateAmount = 0.0
            listDeposit.forEach { deposit ->
                calculateAmount += deposit.totalAmount ?: 0.0
            }
            findCachedView(ViewIds.tvTotalAmount).let {
                (it as TextView).text = NumberFormatter.formatAmount(calculateAmount)
            }

            findCachedView(ViewIds.tvClose).let {
                (it as TextView).setSafeClickListener(View.OnClickListener {
                    // The callback runs before dismiss, while the dialog is still showing.
                    onCloseListener?.invoke()
                    dismiss()
                })
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops a recreated view hierarchy from being handed views of the
        // destroyed one.
        clearViewCache()
    }
}
