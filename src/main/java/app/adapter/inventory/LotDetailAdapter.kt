/*
 * Shows lot rows for an item. Each LotDetail gets a quantity divided by unitRatio and an HTML line
 * built from the lot_detail string with the lot number, sell-before date and expiry date.
 * bindViewHolder delegates to LotDetailHolder.bindLotDetail. Nothing in this class changes
 * usePurchaseQuantity, so the caller's setting decides which quantity field is shown.
 */
package app.adapter.inventory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.LotDetail
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class LotDetailAdapter : BaseRecyclerAdapter<LotDetail, LotDetailAdapter.LotDetailHolder>() {

    /**
     * When true, quantityOfPurchase is shown instead of quantity. Set it before rows are bound,
     * because rows already on screen keep their text until they are rebound.
     */
    var usePurchaseQuantity = false
    /**
     * Divides both quantity fields; for example, 10 with ratio 2.5 passes 4.0 to the formatter.
     */
    var unitRatio = 1.0

    override fun bindViewHolder(holder: LotDetailHolder, model: LotDetail) {
        holder.bindLotDetail(model)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): LotDetailHolder {
        val view = inflater.inflate(R.layout.item_lot_detail, parent, false)
        return LotDetailHolder(view)
    }

    inner class LotDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindLotDetail(lotDetail: LotDetail) {
            try {
                if (usePurchaseQuantity) {
                    itemView.findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(lotDetail.quantityOfPurchase / unitRatio)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(lotDetail.quantity / unitRatio)
                }
                itemView.findViewById<TextView>(ViewIds.tvLot).isSelected = true
                // A null lotNo becomes an empty string before formatting. Both dates use the
                // dd/MM/yyyy pattern, and the result is set as HTML rather than plain text.
                ViewUtils.setHtmlText(itemView.findViewById<TextView>(ViewIds.tvLot), ResourceUtils.getFormattedString(
                    R.string.lot_detail,
                    StringUtils.orDefault(lotDetail.lotNo, ""),
                    DateFormatter.formatDate(lotDetail.sellBeforeDate, "dd/MM/yyyy"),
                    DateFormatter.formatDate(lotDetail.expiryDate,
                        "dd/MM/yyyy")
                ))
            } catch (e: Exception) {
                // Logged and swallowed, so a row whose date formatting fails may show its quantity
                // but keep old lot text.
                ExceptionLogger.logException(e)
            }
        }
    }
}
