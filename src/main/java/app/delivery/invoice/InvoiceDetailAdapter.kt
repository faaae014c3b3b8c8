package app.delivery.invoice

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.StrikethroughTextView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * InvoiceDetailAdapter
 * ================================
 * Adapter hiển thị danh sách items (hàng hóa) trong đơn giao hàng
 * 
 * Chức năng:
 * - Hiển thị chi tiết từng mặt hàng với số lượng "x{số lượng}"
 * - Hỗ trợ hiển thị items con trong combo (nested items)
 */
class InvoiceDetailAdapter : BaseRecyclerAdapter<SAInvoiceDetailWrapper, InvoiceDetailAdapter.InvoiceDetailHolder>() {

    /**
     * Binding is delegated entirely to the holder; this adapter keeps no per-position state of its
     * own.
     */
    override fun bindViewHolder(holder: InvoiceDetailHolder, item: SAInvoiceDetailWrapper) {
        holder.bindItem(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InvoiceDetailHolder {
        val view = inflater.inflate(R.layout.item_detail_delivery_invoice_item_information, parent, false)
        return InvoiceDetailHolder(view)
    }

    /**
     * InvoiceDetailHolder
     * ================================
     * ViewHolder cho từng item trong invoice
     * 
     * Hiển thị:
     * - Avatar hình ảnh sản phẩm
     * - Tên sản phẩm
     * - Đơn giá (kèm đơn vị tính nếu có)
     * - Số lượng dạng "x" + số lượng
     * - Danh sách items con (trong combo/bộ)
     * - Thành tiền
     * - Thông tin khuyến mãi (nếu có)
     * - Mã lô, mã serial, hạn sử dụng (nếu có)
     */
    inner class InvoiceDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Overwritten on every bind because holders are recycled, so it always refers to the item
         * most recently bound to this view.
         */
        private var invoice: SAInvoiceDetail? = null

        /**
         * Xây dựng chuỗi hiển thị danh sách items con
         * ================================
         * @param invoiceDetailLinks: danh sách items con trong combo
         * @return chuỗi format items: "số lượng x tên sản phẩm" (mỗi item một dòng)
         */
        private fun buildChildNamesFormated(invoiceDetailLinks: List<SAInvoiceDetail>): String {
            // abs() makes negative quantities show as positive, and a null quantity shows as 0.
            // For example, -2.0 is formatted from 2.0 and shown as "2 x name".
            val names = invoiceDetailLinks.map { detail ->
                val quantity = NumberFormatter.formatTrimmed(kotlin.math.abs(detail.quantity ?: 0.0))
                "$quantity x ${detail.inventoryItemName.orEmpty()}"
            }
            // Puts one child per line. An empty list would give an empty string, but the caller
            // only gets here with a non-empty list.
            return names.joinToString("\n")
        }

        /**
         * Hiển thị thông tin khuyến mãi
         * ================================
         * @param invoiceDetail: dữ liệu invoice detail
         * 
         * Logic:
         * - Có giảm giá: hiển thị giá gốc (gạch ngang) và mô tả khuyến mãi
         * - Không có giảm giá: ẩn cả hai
         */
        private fun showPromotion(invoiceDetail: SAInvoiceDetail) {
            // Any non-zero discount, including a negative one, shows the old-price and promotion
            // views together. The else branch must hide both, or a recycled view would keep the
            // previous item's promotion.
            if (invoiceDetail.discountAmount != 0.0) {
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).visibility =View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvPromotion).visibility =View.VISIBLE
                // The struck-through price is whatever calculateDetailGrossAmount returns for this
                // detail, not unitPrice.
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).setText(NumberFormatter.formatAmount(
                    SAInvoiceBL.getInstance().calculateDetailGrossAmount(
                        invoiceDetail
                    )))
                itemView.findViewById<TextView>(ViewIds.tvPromotion).setText(
                    PromotionManager.getPromotionDescription(
                        invoiceDetail
                    )
                )
            } else {
                itemView.findViewById<StrikethroughTextView>(ViewIds.tvOldPrice).visibility =View.GONE
                itemView.findViewById<TextView>(ViewIds.tvPromotion).visibility =View.GONE
            }
        }

        /**
         * Bind dữ liệu vào invoice detail item view
         * ================================
         * @param invoiceDetailWrapper: wrapper chứa detail và danh sách items con
         * 
         * Logic hiển thị:
         * 1. Load hình ảnh từ URL
         * 2. Hiển thị tên sản phẩm
         * 3. Hiển thị đơn giá, kèm đơn vị tính nếu có
         * 4. Hiển thị mã lô & hạn sử dụng hoặc serial
         * 5. Hiển thị mã SKU và số lượng với format: "x" + quantity
         * 6. Hiển thị items con (combo)
         * 7. Hiển thị thành tiền và khuyến mãi
         */
        fun bindItem(invoiceDetailWrapper: SAInvoiceDetailWrapper) {
            // If anything throws, the exception is only logged. Views set before the failure show
            // this item, and the rest keep the previous item's values.
            try {
                invoice = invoiceDetailWrapper.invoiceDetail
                // Falls back to 0 when the detail is null, so the URL helper always gets a type.
                val pictureType = invoice?.pictureType ?: 0

                // Load hình ảnh
                val pictureID = invoice?.pictureID.orEmpty()
                // Picture type 4 is sent with an empty extension; every other type uses the stored
                // extension, or "" if it is null.
                val extension = if (invoice?.pictureType == 4) "" else invoice?.extension.orEmpty()
                // Sends "" when the session has no company code.
                val companyID = SessionCache.instance.getCompanyCode().orEmpty()
                ViewUtils.instance.loadImageWithPlaceholder(
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivAvatar),
                    UrlHelper.instance.getImageUrlWithType(pictureID, extension, pictureType, companyID),
                    R.drawable.ic_no_image
                )

                // Tên sản phẩm
                itemView.findViewById<TextView>(ViewIds.tvName).text = invoice?.inventoryItemName.orEmpty()

                // Đơn giá, kèm đơn vị tính nếu có
                if (invoice?.unitName.isNullOrBlank()) {
                    // With no unit, the price is shown alone. A null price sets the text to null
                    // and clears the previous value.
                    itemView.findViewById<TextView>(ViewIds.tvPriceUnit).text =
                        invoice?.unitPrice?.let { NumberFormatter.formatAmount(it) }
                } else {
                    // Builds "price/unit". A null price still leaves the separator, as in
                    // "/unitName".
                    itemView.findViewById<TextView>(ViewIds.tvPriceUnit).text = "${invoice?.unitPrice?.let { NumberFormatter.formatAmount(it) }.orEmpty()}/${invoice?.unitName.orEmpty()}"
                }
                // Reset to visible first, because a recycled holder may have hidden this view for
                // an earlier item without lot or serial.
                itemView.findViewById<TextView>(ViewIds.tvLotSerial).visibility = View.VISIBLE
                // Mã lô & hạn sử dụng hoặc mã serial
                if (!TextUtils.isEmpty(invoice?.lotNo)) {
                    // Lot number takes precedence: serials are shown only when lotNo is null or
                    // empty.
                    val lotNo = invoice?.lotNo.orEmpty()
                    val expiryDate = invoice?.expiryDate?.let {
                        // A null expiry date gives an empty string, so the second line shows just
                        // the parentheses.
                        DateFormatter.instance.formatDate(it, "dd/MM/yyyy")
                    }.orEmpty()
                    itemView.findViewById<TextView>(ViewIds.tvLotSerial).text = "$lotNo\n($expiryDate)"
                } else if (!TextUtils.isEmpty(invoice?.serials)) {
                    // Mã serial
                    itemView.findViewById<TextView>(ViewIds.tvLotSerial).text = invoice?.serials
                } else {
                    // Hidden only when both lotNo and serials are null or empty.
                    itemView.findViewById<TextView>(ViewIds.tvLotSerial).visibility = View.GONE
                }

                // Mã code
                itemView.findViewById<TextView>(ViewIds.tvCode).text = invoice?.sKUCode

                // Số lượng với tiền tố "x"
                val quantity = invoice?.quantity ?: 0.0
                // Always shows the absolute value with an "x" prefix, so -3.0 is displayed from
                // 3.0.
                itemView.findViewById<TextView>(ViewIds.tvQuantity).text =
                    "x${NumberFormatter.formatTrimmed(abs(quantity))}"

                // Items con (trong combo)
                val invoiceDetailLinks = invoiceDetailWrapper.listChildInCombo
                // Visibility is set in both branches so a recycled holder never shows another
                // item's combo children.
                if (!invoiceDetailLinks.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.tvChild).text = buildChildNamesFormated(invoiceDetailLinks)
                    itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvChild).visibility = View.GONE
                }

                // Thành tiền
                itemView.findViewById<TextView>(ViewIds.tvAmount).apply {
                    // Bold is applied on every bind, not just once when the view is created.
                    setTypeface(Typeface.DEFAULT_BOLD)
                    // A null detail sets the text to null instead of leaving the previous amount.
                    text = invoice?.let { NumberFormatter.formatAmount(SAInvoiceBL.getInstance().calculateNetDetailAmount(it)) }
                }

                // Thông tin khuyến mãi
                invoice?.let { showPromotion(it) }

            } catch (exception: Exception) {
                // Ghi log exception
                ExceptionLogger.logException(exception)
            }
        }
    }
}
