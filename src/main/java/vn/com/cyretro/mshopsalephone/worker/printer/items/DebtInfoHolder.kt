/*
 * Renders the debt summary block of an A5 invoice from a Box. The Box carries the header name and
 * four amounts: x is the open debt, y the increment, width the decrement and height the debt
 * after. bindView first applies text sizes through bindViews, then writes each amount with the
 * session's currency symbol appended. Finally it decides which rows are visible from the signs and
 * equalities of those amounts.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.core.ViewIds
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Box
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

class DebtInfoHolder(private val setting: PrintSetting) : ItemRenderer<Box>() {
	override val layoutId: Int get() {
		return R.layout.item_a5_invoice_debt_info
	}
	
	/**
	 * Only sets text sizes. The header, open-debt value and after-debt value get the header size
	 * and every other label and value gets the body size.
	 */
	private fun bindViews(view: View) {
		val tvHeader = view.findViewById<TextView>(ViewIds.tvHeader)
		TextViewStyler.setHeaderTextSize(tvHeader, setting)
		val tvOpenDebt = view.findViewById<TextView>(ViewIds.tvOpenDebt)
		TextViewStyler.setBodyTextSize(tvOpenDebt, setting)
		val tvOpenDebtVal = view.findViewById<TextView>(ViewIds.tvOpenDebtValue)
		TextViewStyler.setHeaderTextSize(tvOpenDebtVal, setting)
		val tvIncrementDebt = view.findViewById<TextView>(ViewIds.tvIncrementDebt)
		TextViewStyler.setBodyTextSize(tvIncrementDebt, setting)
		val tvIncrementDebtVal = view.findViewById<TextView>(ViewIds.tvIncrementDebtValue)
		TextViewStyler.setBodyTextSize(tvIncrementDebtVal, setting)
		val tvDecrementDebt = view.findViewById<TextView>(ViewIds.tvDecrementDebt)
		TextViewStyler.setBodyTextSize(tvDecrementDebt, setting)
		val tvDecrementDebtValue =
			view.findViewById<TextView>(ViewIds.tvDecrementDebtValue)
		TextViewStyler.setBodyTextSize(tvDecrementDebtValue, setting)
		val tvAfterDebt = view.findViewById<TextView>(ViewIds.tvAfterDebt)
		TextViewStyler.setBodyTextSize(tvAfterDebt, setting)
		val tvAfterDebtValue = view.findViewById<TextView>(ViewIds.tvAfterDebtValue)
		TextViewStyler.setHeaderTextSize(tvAfterDebtValue, setting)
	}
	
	@SuppressLint("SetTextI18n")
	override fun bindView(view: View, box: Box) {
		bindViews(view)
		val tvHeader = view.findViewById<TextView>(ViewIds.tvHeader)
		// The header text comes from a formatted string resource with the box name inserted.
		tvHeader.text = ResourceUtils.getFormattedString(R.string.print_invoice_format_debt_info, box.name)
		
		val tvOpenDebtValue = view.findViewById<TextView>(ViewIds.tvOpenDebtValue)
		// Each amount is formatted by formatAmount and followed directly by the currency symbol
		// from AppSession, with no space added here.
		tvOpenDebtValue.text =
			NumberFormatter.formatAmount(box.x) + AppSession.dbOptionValue.symbolCurrency
		
		val tvIncrementDebtValue = view.findViewById<TextView>(ViewIds.tvIncrementDebtValue)
		tvIncrementDebtValue.text =
			NumberFormatter.formatAmount(box.y) + AppSession.dbOptionValue.symbolCurrency
		
		val tvDecrementDebtValue = view.findViewById<TextView>(ViewIds.tvDecrementDebtValue)
		tvDecrementDebtValue.text =
			NumberFormatter.formatAmount(box.width) + AppSession.dbOptionValue.symbolCurrency
		
		val tvAfterDebtValue = view.findViewById<TextView>(ViewIds.tvAfterDebtValue)
		tvAfterDebtValue.text = NumberFormatter.formatAmount(box.height) + AppSession.dbOptionValue.symbolCurrency
		// An empty name hides the whole header line, even though its text was set above.
		tvHeader.visibility = if (box.name.isEmpty()) View.GONE else View.VISIBLE
		
		val lnOpenDebt = view.findViewById<LinearLayout>(ViewIds.lnOpenDebt)
		// Each of these rows is shown only for a strictly positive amount, so zero or negative
		// amounts hide the row.
		lnOpenDebt.visibility = if (box.x > 0) View.VISIBLE else View.GONE
		val lnIncrementDebt = view.findViewById<LinearLayout>(ViewIds.lnIncrementDebt)
		lnIncrementDebt.visibility = if (box.y > 0) View.VISIBLE else View.GONE
		val lnDecrementDebt = view.findViewById<LinearLayout>(ViewIds.lnDecrementDebt)
		lnDecrementDebt.visibility = if (box.width > 0) View.VISIBLE else View.GONE
		// Example: x = 500, width = 500, height = 0 shows the after-debt row, while x = 500, width
		// = 300, height = 0 hides it. A negative height always hides it.
		val lnAfterDebt = view.findViewById<LinearLayout>(ViewIds.lnAfterDebt)
		// Also shown when the after-debt is zero and the open debt equals the decrement
		lnAfterDebt.visibility =
			if (box.height > 0 || box.height == 0.0 && box.x == box.width) View.VISIBLE else View.GONE
		// No increment and no decrement: the open-debt row is hidden
		if (box.y == box.width && box.y == 0.0) {
			// This overrides the earlier x > 0 test: x = 200, y = 0, width = 0 still hides the
			// open-debt row. The checks use exact equality with 0.0.
			val lnOpenDebt1 = view.findViewById<LinearLayout>(ViewIds.lnOpenDebt)
			lnOpenDebt1.visibility = View.GONE
		}
	}
}
