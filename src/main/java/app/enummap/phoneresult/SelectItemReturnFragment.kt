/*
 * Shows the lines of a chosen return invoice, lets the user set how much of each line to return by
 * quantity or by serial, and then opens the bill screen in the RETURN flow. The arguments from
 * newInstance are handed to the presenter in initListeners, and the presenter calls back through
 * the view methods here to fill the list, toggle the continue button and show dialogs or loading.
 * The ItemList is shared by reference with the MultiTypeAdapter, so onRefresh refills that one
 * list and then notifies the adapter. Row callbacks in WrapperListener change returnQuantity on
 * the detail in place and then ask the presenter to recompute the return state.
 */
package app.enummap.phoneresult

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import h.a.a.a.e.warning.MessageDialog
import app.invoice.returndetail.SollaLioDetailAdapter
import app.invoice.save.TakeBillFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.swipemenu.SwipeMenuRecyclerView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Fragment chọn hàng hóa trả lại (SelectItemReturnFragment)
 */
class SelectItemReturnFragment : NavigationFragment<InvoiceDetailView>(), InvoiceListView {

    /**
     * Danh sách hàng hóa hiển thị
     */
    private val selectedData = ItemList()

    /**
     * Adapter hiển thị danh sách hàng hóa
     */
    private val adapter = MultiTypeAdapter(selectedData)

    /**
     * Số phiếu trả hàng được chọn
     */
    private var refno: String = ""

    /**
     * Khởi tạo presenter
     *
     * @return SaSollaLioPresenter
     */
    override fun createPresenter(): InvoiceDetailView {
        // The presenter gets this fragment as its view and a ReturnDataRepository, which reads
        // customers, branches and items locally and fetches the return detail through the API
        // service.
        return SaSollaLioPresenter(this, ReturnDataRepository())
    }

    /**
     * Layout của màn hình
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_selected_item_return
    }

    /**
     * Khởi tạo view
     */
    override fun initViews() {
        try {
            setupToolbar()

            setupRecyclerView()

            // Cancel pops this screen; Continue leaves the decision of what to open next to
            // presenter.onContinue.
            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener { navigator?.pop() }
            requireView()
                .findViewById<TextView>(ViewIds.tvContinue)
                .setOnClickListener { presenter?.onContinue() }
        } catch (e: Exception) {
            // An exception here is only logged, so the screen can be left with some listeners
            // unset.
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Đọc dữ liệu truyền vào từ arguments
     */
    override fun initListeners() {
        // The keys must match the ones written in newInstance; with no arguments nothing reaches
        // the presenter. The branch id goes to showError and the branch name to showMessage.
        arguments?.let {
            presenter?.showError(it.getString("ARG_BRANCH_ID_SELECTED"))
            presenter?.showMessage(it.getString("ARG_BRANCH_NAME_SELECTED"))

            // The untyped getParcelable is deprecated on newer API levels, hence the suppression;
            // a null refNo is stored as an empty string.
            @Suppress("DEPRECATION")
            it.getParcelable<SASollaLio>("SA_INVOICE_RETURN")?.also { value ->
                refno = value.refNo ?: ""
                presenter?.showSollaLio(value)
            }
        }
    }

    /**
     * Thiết lập toolbar
     */
    @SuppressLint("SetTextI18n")
    private fun setupToolbar() {
        try {
            val toolbarTitle = ResourceUtils.getString(R.string.select_item_return_format_title_screen)

            // The label and refno are joined with one space, so an empty refno leaves only the
            // label and a trailing space.
            requireView().findViewById<TextView>(ViewIds.tvRefNo).text =
                "${ResourceUtils.getString(R.string.take_bill_return_label_bill)} $refno"

            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setTitle(toolbarTitle)
            requireView()
                .findViewById<MSToolBarView>(ViewIds.toolbar)
                .setLeftIconClickListener { handleBack() }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiển thị dialog thông tin
     *
     * @param message
     */
    override fun showAlert(message: String) {
        try {
            val messageDialog = MessageDialog(message)
            messageDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiệu ứng nút
     *
     * @param isEnabled
     * @param idBackground
     */
    override fun setSelectedTab(isEnabled: Boolean, idBackground: Int) {
        // The enabled flag and the background are set together so the button looks the way it
        // behaves; the presenter chooses the drawable id.
        try {
            requireView().findViewById<TextView>(ViewIds.tvContinue).isEnabled = isEnabled
            requireView()
                .findViewById<TextView>(ViewIds.tvContinue)
                .setBackgroundResource(idBackground)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiển thị số phiếu kèm tên chi nhánh
     *
     * @param branchName
     */
    @SuppressLint("SetTextI18n")
    override fun showBranchName(branchName: String) {
        try {
            // With no branch name the text is the same one setupToolbar writes; otherwise a format
            // string puts refno and the branch name in one line.
            if (branchName.isEmpty()) {
                requireView().findViewById<TextView>(ViewIds.tvRefNo).text =
                    "${ResourceUtils.getString(R.string.take_bill_return_label_bill)} $refno"
            } else {
                requireView().findViewById<TextView>(ViewIds.tvRefNo).text =
                    ResourceUtils.getFormattedString(
                        R.string.take_bill_return_label_bill_with_text,
                        refno,
                        branchName
                    )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cảnh báo hàng hóa không tồn tại
     */
    override fun showEmptyState() {
        try {
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setMessage(ResourceUtils.getString(R.string.select_item_return_warning_item_not_exist))
            confirmDialog.addButtons(
                ConfirmButton(
                    AppResourceManager.getInstance().getString(R.string.common_label_close),
                    ButtonType.Normal,
                ) { it.dismiss() }
            )
            confirmDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiển thị loading
     */
    override fun showLoading() {
        try {
            // view? is used because this may run when the fragment has no view; the call then does
            // nothing instead of throwing.
            view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Mở màn hình trả hàng với dữ liệu hóa đơn
     *
     * @param data
     */
    override fun showInvoiceList(data: SAInvoiceData) {
        try {
            // Without a connection only a warning toast appears and the bill screen is not opened.
            if (!MISACommon.isNetworkConnected()) {
                showToast(
                    ResourceUtils.getString(R.string.ship_info_message_no_network),
                    MessageType.WARNING,
                )
                return
            }
            val fragment = TakeBillFragment.create(
                data,
                ESaleFlow.RETURN,
            )
            // showInvoiceData runs first so that onRefresh rebuilds the list after the presenter
            // has taken the confirmed invoice, and updateReturnState then works on the refreshed
            // rows.
            fragment.setOnPaymentConfirmed { _, invoice, _ ->
                presenter?.showInvoiceData(invoice)
                onRefresh()
                presenter?.updateReturnState()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cập nhật dữ liệu hiển thị
     */
    override fun onRefresh() {
        try {
            // The whole list is replaced, so notifyDataSetChanged is used; a null presenter leaves
            // the list empty.
            selectedData.clear()
            selectedData.addAll(presenter?.getDetailList() ?: arrayListOf())
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Ẩn loading sau một khoảng trễ
     */
    override fun hideProgress() {
        try {
            // Posting to the main looper runs hideLoading on the UI thread after 500 ms; the post
            // is never cancelled, which is why hideLoading also tolerates a missing view.
            Handler(
                Looper.getMainLooper(),
            ).postDelayed({ hideLoading() }, 500L)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiển thị thông báo lỗi
     *
     * @param message
     */
    override fun showErrorMessage(message: String) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(message)
            dialog.addButtons(
                ConfirmButton(
                    ResourceUtils.getString(R.string.common_btn_done),
                    ButtonType.Normal,
                ) { it.dismissAllowingStateLoss() }
            )
            // The Done button uses dismissAllowingStateLoss, so closing the dialog does not throw
            // if the state has already been saved.
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Ẩn loading
     */
    override fun hideLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * An inner class so the callbacks can reach the fragment's presenter and adapter.
     */
    private inner class WrapperListener : SollaLioDetailAdapter.ReturnDetailListener {

        /**
         * Thay đổi số lượng hàng hóa trả lại
         *
         * @param item
         * @param quantity
         * @param position
         */
        override fun onQuantityChanged(item: SAInvoiceDetailWrapper, quantity: Double, position: Int) {
            try {
                // Rows that the presenter does not report as checked ignore the change. The
                // quantity is capped at remainQuantity: with remainQuantity 3, an input of 5 is
                // stored as 3 and 2 is stored as 2; a null remainQuantity counts as 0, so any
                // positive input becomes 0.
                if (presenter?.isDetailChecked(item) == true) {
                    item.invoiceDetail?.also {
                        if (quantity > (it.remainQuantity ?: 0.0)) {
                            it.returnQuantity = it.remainQuantity ?: 0.0
                        } else {
                            it.returnQuantity = quantity
                        }
                    }

                    presenter?.updateReturnState()
                    // Only this row is redrawn, so a capped value replaces what the user typed.
                    adapter.notifyItemChanged(position)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        /**
         * Chọn serial hàng hóa trả lại
         *
         * @param item wrapper invoice
         * @param serial mã của serial
         */
        override fun onSerialSelected(item: SAInvoiceDetailWrapper, serial: String) {
            // Unchecked rows ignore serial taps; a tap toggles the serial in listTagSelected.
            if (presenter?.isDetailChecked(item) == true) {
                if (item.listTagSelected.contains(serial)) {
                    item.listTagSelected.remove(serial)
                } else if (!item.listTagSelected.contains(serial)) {
                    item.listTagSelected.add(serial)
                }

                // The serial count turns into a quantity through convertRate: with rate 1, 3
                // serials give 3; with rate 4, 8 serials give 2, while 6 serials leave
                // returnQuantity unchanged because 6 is not a multiple of 4. A null rate fails the
                // first test and is then treated as 1, so the count is used as is.
                val selectedTagsSize = item.listTagSelected.size.toDouble()
                item.invoiceDetail?.also {
                    if (it.convertRate == 1.0) {
                        it.returnQuantity = selectedTagsSize
                    } else if (selectedTagsSize % (it.convertRate ?: 1.0) == 0.0) {
                        it.returnQuantity = selectedTagsSize / (it.convertRate ?: 1.0)
                    }
                }

                adapter.notifyDataSetChanged()
                presenter?.updateReturnState()
            }
        }
    }

    /**
     * Cài đặt recycleview
     */
    private fun setupRecyclerView() {
        try {
            val listener = WrapperListener()

            // The row adapter is registered only when a context exists. The returned serials come
            // as one comma-separated string from InvoiceSerialHelper, and null gives an empty
            // list.
            context?.let {
                val list: List<String> =
                    InvoiceSerialHelper.getReturnedSerials()?.split(",") ?: listOf()

                this.adapter.register(
                    SAInvoiceDetailWrapper::class.java,
                    SollaLioDetailAdapter(
                        it,
                        list,
                        childFragmentManager,
                        listener,
                    )
                )
            }

            val manager = LinearLayoutManager(activity)
            requireView().findViewById<SwipeMenuRecyclerView>(ViewIds.rcvInvoiceDetail)
                .setLayoutManager(manager)

            (requireView().findViewById<RecyclerView>(ViewIds.rcvInvoiceDetail)
                ?.itemAnimator
                    as? SimpleItemAnimator)
                ?.supportsChangeAnimations = false
            requireView().findViewById<SwipeMenuRecyclerView>(ViewIds.rcvInvoiceDetail)
                .setHasFixedSize(true)
            requireView()
                .findViewById<SwipeMenuRecyclerView>(ViewIds.rcvInvoiceDetail)
                .setAdapter(this.adapter)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object {
        /**
         * Khởi tạo
         */
        fun newInstance(
            branchId: String?,
            branchName: String?,
            sollaLio: SASollaLio?,
        ): SelectItemReturnFragment {
            // The bundle keys are the ones read back in initListeners; null values may be passed
            // and reach the presenter as null.
            val bundle = Bundle()
            val fragment = SelectItemReturnFragment()
            bundle.putParcelable("SA_INVOICE_RETURN", sollaLio)
            bundle.putString("ARG_BRANCH_ID_SELECTED", branchId)
            bundle.putString("ARG_BRANCH_NAME_SELECTED", branchName)
            fragment.setArguments(bundle)
            return fragment
        }
    }

}
