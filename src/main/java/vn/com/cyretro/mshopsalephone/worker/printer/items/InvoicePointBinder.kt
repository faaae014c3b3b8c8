/*
 * Renders the loyalty-point block of an A5 invoice from one CouponLine. bindView first sets text
 * sizes through TextViewStyler. It then writes four figures (opening, earned, used and remaining
 * points) into their value views as whole numbers. The label views and tvHeader only receive a
 * size here; none of their text is set.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.CouponLine
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class InvoicePointBinder(private val printSetting: PrintSetting) : ItemRenderer<CouponLine>() {

    /**
     * The opening and remaining values take the header size. The earned and used values, and every
     * label, take the body size.
     */
    private fun applyPointStyles(view: View) {
        TextViewStyler.setHeaderTextSize(view.findViewById(ViewIds.tvHeader), printSetting)

        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvOpenPoint), printSetting)
        TextViewStyler.setHeaderTextSize(view.findViewById(ViewIds.tvOpenPointValue), printSetting)

        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvEarnedPoint), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvEarnedPointValue), printSetting)

        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvUsedPoint), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvUsedPointValue), printSetting)

        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvRemainPoint), printSetting)
        TextViewStyler.setHeaderTextSize(view.findViewById(ViewIds.tvRemainPointValue), printSetting)
    }

    override val layoutId: Int get() = R.layout.item_a5_invoice_point

    /**
     * The suppression silences lint's warning about setting text built from numbers instead of
     * from a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun bindView(view: View, item: CouponLine) {
        applyPointStyles(view)

        val tvOpenPointValue = view.findViewById<TextView>(ViewIds.tvOpenPointValue)
        val tvEarnedPointValue = view.findViewById<TextView>(ViewIds.tvEarnedPointValue)
        val tvUsedPointValue = view.findViewById<TextView>(ViewIds.tvUsedPointValue)
        val tvRemainPointValue = view.findViewById<TextView>(ViewIds.tvRemainPointValue)

        // toInt() drops any fractional part toward zero, so 12.9 prints as 12 and -3.7 prints as
        // -3. The result is plain digits with no grouping separators.
        tvOpenPointValue.text = item.openPoint.toInt().toString()
        tvEarnedPointValue.text = item.earnedPoint.toInt().toString()
        tvUsedPointValue.text = item.usedPoint.toInt().toString()
        tvRemainPointValue.text = item.remainPoint.toInt().toString()
    }
}
