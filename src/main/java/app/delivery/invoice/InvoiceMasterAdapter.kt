package app.delivery.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.delivery.invoicedetail.DeliveryItem
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * InvoiceMasterAdapter
 * ================================
 * Adapter hiển thị thông tin chung của một đơn giao hàng (invoice master)
 * 
 * Chức năng:
 * - Hiển thị số tiền còn lại tại shop
 * - Hiển thị ngày tháng: tạo, giao hàng, hoàn thành
 * - Hiển thị trạng thái thanh toán
 * - Hiển thị hóa đơn trả hàng liên quan (nếu có)
 */
class InvoiceMasterAdapter(
    val invoiceProvider: () -> SAInvoice
) : BaseRecyclerAdapter<DeliveryItem, InvoiceMasterAdapter.InvoiceMasterHolder>() {

    /**
     * Callback khi người dùng click vào "Trả hàng"
     */
    private var onReturnDeliveryClick: (() -> Unit)? = null

    /**
     * The DeliveryItem is ignored; every bind reads the current invoice through invoiceProvider.
     */
    override fun bindViewHolder(holder: InvoiceMasterHolder, item: DeliveryItem) {
        holder.bindInvoice()
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InvoiceMasterHolder {
        val view = inflater.inflate(R.layout.item_detail_delivery_invoice_master, parent, false)
        return InvoiceMasterHolder(view)
    }

    /**
     * InvoiceMasterHolder
     * ================================
     * ViewHolder cho header của trang chi tiết invoice
     * 
     * Hiển thị:
     * - Số tiền còn lại tại shop
     * - Số tham chiếu (Ref No)
     * - Ngày giao hàng, ngày tạo, ngày hoàn thành
     * - Trạng thái thanh toán
     * - Hóa đơn trả hàng liên quan (nếu có)
     */
    inner class InvoiceMasterHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Registered once per holder. The callback field is read at click time, so a listener set
         * after the holder was created still applies, and a null one does nothing.
         */
        init {
            view.findViewById<LinearLayout>(ViewIds.llDeliverySollaLio).setOnClickListener {
                onReturnDeliveryClick?.invoke()
            }
        }

        /**
         * Bind dữ liệu invoice vào view
         * ================================
         * Logic hiển thị:
         * 1. Số tiền còn lại tại shop (RemainAmountAtShop)
         * 2. Số tham chiếu
         * 3. Các ngày tháng (delivery, create, complete), ẩn ngày không có giá trị
         * 4. Trạng thái thanh toán với màu sắc tương ứng
         * 5. Hóa đơn trả hàng (nếu có số tham chiếu)
         */
        fun bindInvoice() {
            try {
                // The provider is called on every bind, so a rebind shows the invoice as it is
                // now.
                val invoice = invoiceProvider()
                
                // Số tiền còn lại tại shop
                itemView.findViewById<TextView>(ViewIds.tvTotalAmount).text = NumberFormatter.formatAmount(invoice.remainAmountAtShopValue)
                
                // Số tham chiếu
                itemView.findViewById<TextView>(ViewIds.tvRefNo).apply {
                    // A null refNo is formatted as an empty string, so the label is always shown.
                    text = AppResourceManager.instance.getFormattedString(
                        R.string.delivery_invoice_detail_label_ref_no,
                        invoice.refNo ?: ""
                    )
                }
                
                // Các ngày tháng
                itemView.findViewById<TextView>(ViewIds.tvDeliveryDate).apply {
                    // The text is formatted even when the date is null; the visibility lines below
                    // hide rows without a date.
                    text = AppResourceManager.instance.getFormattedString(
                        R.string.delivery_invoice_detail_label_delivery_date,
                        DateFormatter.instance.formatDate(invoice.deliveryDate, "dd/MM/yyyy")
                    )
                }
                itemView.findViewById<TextView>(ViewIds.tvCreatedDate).apply {
                    text = AppResourceManager.instance.getFormattedString(
                        R.string.delivery_invoice_detail_label_create_date,
                        DateFormatter.instance.formatDate(invoice.createInvoiceDate, "dd/MM/yyyy")
                    )
                }
                itemView.findViewById<TextView>(ViewIds.tvFinishDate).apply {
                    text = AppResourceManager.instance.getFormattedString(
                        R.string.delivery_invoice_detail_label_complete_date,
                        DateFormatter.instance.formatDate(invoice.completeInvoiceDate, "dd/MM/yyyy")
                    )
                }
                // Visibility depends only on whether the date is null, not on the formatted text.
                itemView.findViewById<TextView>(ViewIds.tvDeliveryDate).visibility = if (invoice.deliveryDate != null) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(ViewIds.tvCreatedDate).visibility = if (invoice.createInvoiceDate != null) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(ViewIds.tvFinishDate).visibility = if (invoice.completeInvoiceDate != null) View.VISIBLE else View.GONE

                // Trạng thái thanh toán với màu sắc tương ứng
                invoice.paymentStatusDisplay?.let {
                    // A status value that fromValue does not recognise is shown with ALL's
                    // background, title and colour.
                    val billStatus = InvoiceStatus.fromValue(it) ?: InvoiceStatus.ALL

                    itemView.findViewById<TextView>(ViewIds.tvStatusPayment).visibility = View.VISIBLE // Hiển thị trạng thái thanh toán
                    itemView.findViewById<TextView>(ViewIds.tvStatusPayment).setBackgroundResource( // Cập nhật màu nền của trạng thái thanh toán
                        billStatus.getBackgroundResourceForDeliveryBook()
                    )

                    itemView.findViewById<TextView>(ViewIds.tvStatusPayment).text = billStatus.getTitle() // Cập nhật tiêu đề trạng thái thanh toán

                    itemView.findViewById<TextView>(ViewIds.tvStatusPayment).setTextColor(billStatus.getTextColorForDeliveryBook()) // Cập nhật màu chữ của trạng thái thanh toán
                } ?: run {
                    // Without a payment status the badge is hidden, so a recycled holder does not
                    // show an old status.
                    itemView.findViewById<TextView>(ViewIds.tvStatusPayment).visibility = View.GONE   // Không hiển thị trạng thái thanh toán nếu không có dữ liệu
                }

               //region Hiển thị hóa đơn trả hàng nếu có
                if (invoice.referenceRefNo.isNullOrBlank()) {
                    // A null or blank referenceRefNo hides the whole return row, which also makes
                    // its click listener unreachable.
                    itemView.findViewById<LinearLayout>(ViewIds.llDeliverySollaLio).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.llDeliverySollaLio).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvReturnDelivery).apply {
                        text = AppResourceManager.instance.getString(R.string.delivery_book_label_return_invoice)
                    }
                    itemView.findViewById<TextView>(ViewIds.tvReturnDeliveryRefNo).apply {
                        text = invoice.referenceRefNo
                    }
                }
                //endregion
            } catch (exception: Exception) {
                // The exception is only logged; views set before the failure keep the new values
                // and the rest keep earlier ones.
                ExceptionLogger.logException(exception)
            }
        }
    }

    /**
     * Đăng ký listener khi người dùng click vào "Trả hàng"
     */
    fun setOnReturnDeliveryClick(listener: () -> Unit) {
        // Replaces any earlier listener; only one callback is kept, and all holders use it.
        onReturnDeliveryClick = listener
    }

}
