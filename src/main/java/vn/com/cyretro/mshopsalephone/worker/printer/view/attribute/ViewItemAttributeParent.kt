/*
 * Inflates one parent-item block and binds a SaleItem to it: body text size on all five text
 * views, the quantity, unit price and amount columns, and an optional dashed bottom line. An item
 * with neither children nor a unit is shown as a bare quantity. Any other item prints its unit as
 * a heading and hands its children to the ViewListItemAttributeChild grid, which packs them five
 * per row.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view.attribute

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.AutoResizeTextView
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView

class ViewItemAttributeParent(context: Context) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_attribute_parent, this, true)
    }

    /**
     * ViewListItemAttributeParent passes showBottomLine as false only for its last block.
     */
    fun bind(setting: PrintSetting, item: SaleItem, showBottomLine: Boolean) {
        val tvParent = findViewById<TextView>(ViewIds.tvParent)
        TextViewStyler.setBodyTextSize(tvParent, setting)
        val tvQuantity = findViewById<AutoResizeTextView>(ViewIds.tvQuantity)
        TextViewStyler.setBodyTextSize(tvQuantity, setting)
        val tvUnitPrice = findViewById<AutoResizeTextView>(ViewIds.tvUnitPrice)
        TextViewStyler.setBodyTextSize(tvUnitPrice, setting)
        val tvTotal = findViewById<AutoResizeTextView>(ViewIds.tvTotal)
        TextViewStyler.setBodyTextSize(tvTotal, setting)
        val tvQuantityAttribute = findViewById<TextView>(ViewIds.tvQuantityAttribute)
        TextViewStyler.setBodyTextSize(tvQuantityAttribute, setting)
        val vBottomLine = findViewById<DashView>(ViewIds.vBottomLine)
        vBottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE
        tvParent.text = item.unit

        // Both conditions must hold for the flat layout. An item with a non-empty unit and no
        // children still takes the else branch, so it gets a heading and an empty child grid,
        // which holds one unbound row.
        if ((item.children.isNullOrEmpty() && item.unit.isEmpty())) {
            tvQuantityAttribute.visibility = View.VISIBLE
            tvParent.visibility = View.GONE
            val vChild = findViewById<ViewListItemAttributeChild>(ViewIds.vChild)
            vChild.visibility = View.GONE
            val vSeparator = findViewById<DashView>(ViewIds.vSeparator)
            vSeparator.visibility = View.GONE
        } else {
            tvQuantityAttribute.visibility = View.GONE
            tvParent.visibility = View.VISIBLE
            val vChild = findViewById<ViewListItemAttributeChild>(ViewIds.vChild)
            vChild.visibility = View.VISIBLE
            val vSeparator = findViewById<DashView>(ViewIds.vSeparator)
            vSeparator.visibility = View.VISIBLE
            vChild.setItems(setting, item.children)
        }
        // This text is set in both branches, but it is visible only in the flat case.
        tvQuantityAttribute.text = NumberFormatter.formatTrimmed(item.quantity)
        tvQuantity.text = NumberFormatter.formatTrimmed(item.quantity)
        tvUnitPrice.text = NumberFormatter.formatFixedDigits(item.unitPrice)
        tvTotal.text = NumberFormatter.formatAmount(item.amount)
    }
}
