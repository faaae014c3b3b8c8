/*
 * Shows a screen-filling dialog with a stock and branch title, a formatted total quantity and a
 * scrolling list of stock rows from other branches. newInstance stores the inputs in plain fields,
 * and initViews later reads them to fill the header and the list. onStart sizes the window from
 * getDialogWidth and makes the dialog cancelable. The list goes through a MultiTypeAdapter that
 * has StockDetailAdapter registered for the branch model.
 */
package app.stock.dialog

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.stock.adapter.StockDetailAdapter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch

class StockDetailDialog : BaseDialogFragment() {
    private var title: String? = null
    private var quantity: Double = 0.0
    private var branches: List<StockDetailInOtherBranch> = ArrayList()
    private var branchItemAdapter = StockDetailAdapter()
    private val multiTypeAdapter = MultiTypeAdapter()
    private var itemList = ItemList()

    companion object {
        /**
         * Creates the dialog with the stock of other branches, the stock and branch name and the quantity.
         *
         * @return A new instance of [StockDetailDialog].
         */
        fun newInstance(
            branches: ArrayList<StockDetailInOtherBranch>,
            title: String,
            quantity: Double): StockDetailDialog {
            // The inputs are stored as fields rather than in a Bundle, so they exist only on the
            // instance this call returns.
            return StockDetailDialog().apply {
                this.branches = branches
                this.title = title
                this.quantity = quantity
            }
        }
    }

    /**
     * Sets the window animation of the dialog
     *
     * @param savedInstanceState the Bundle
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // The safe-call chain skips setting the animation when the dialog, window or
            // attributes is null.
            dialog?.window?.attributes?.windowAnimations = R.style.BottomDialogAnimation
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            if (dialog != null) {
                dialog?.setCanceledOnTouchOutside(false)

                //Get width of dialog
                val width = getDialogWidth()

                //Set dialog window size
                dialog?.window
                    ?.setLayout(width, MATCH_PARENT)
                // This later call overrides the false set just above, so touching outside does
                // dismiss the dialog.
                dialog?.setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Execute when init view
     */
    override fun initViews() {
        try {
            // A null title simply shows empty text.
            requireView().findViewById<TextView>(ViewIds.tvStockAndBranchName).text = title
            requireView().findViewById<TextView>(ViewIds.tvQuantity).text =
                NumberFormatter.formatTrimmed(quantity)
            // Event Cancel
            requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener {
                this.dismiss()
            }

            requireView().findViewById<LinearLayout>(ViewIds.llBackground).setOnClickListener {
                this.dismiss()
            }

            itemList.addAll(branches)
            // branchItemAdapter is registered for StockDetailInOtherBranch before the items are
            // set, so the MultiTypeAdapter has a delegate for every branch row.
            multiTypeAdapter.register(StockDetailInOtherBranch::class.java, branchItemAdapter)
            multiTypeAdapter.setItems(itemList)
            val branchItemLayoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch)
                .layoutManager = branchItemLayoutManager
            // setHasFixedSize lets RecyclerView skip re-measuring itself when only the adapter
            // contents change.
            requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch)
                .setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch).adapter =
                multiTypeAdapter
            multiTypeAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_detail_stock

    /**
     * MATCH_PARENT is passed to setLayout in onStart, so the dialog spans the full width as well
     * as the full height.
     */
    override fun getDialogWidth(): Int =
        MATCH_PARENT
}
