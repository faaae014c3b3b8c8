/*
 * Renders one line item of an A5 delivery or invoice printout from an SAInvoiceDetailWrapper. The
 * lot and serial options are read once when the holder is built, while the STT and combo-element
 * options are read on every bind. bindView sets the STT column's visibility, applies text sizes
 * through bindColumns and fills the columns from the wrapped invoice detail. It then adds an
 * optional lot or serial line and, through bindChildCombo, the list of combo children.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import app.core.ViewIds
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.AutoResizeTextView
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

class InvoiceDetailHolder(private val setting: PrintSetting) :
	ItemRenderer<SAInvoiceDetailWrapper>() {
	/**
	 * Evaluated once at construction, so each later bind uses the lot and serial options as they
	 * were when this holder was created.
	 */
	private val hasLot: Boolean = setting.hasOptions(ReceiptField.LOT)
	private val hasSerial: Boolean = setting.hasOptions(ReceiptField.SERIAL)
	
	override val layoutId: Int get() {
		return R.layout.item_a5_delivery_content_detail
	}
	
	/**
	 * The child line is shown only when the combo list is non-null and non-empty and the
	 * COMBO_ELEMENT option is on. In every other case it is hidden, so no leftover child text
	 * appears.
	 */
	private fun bindChildCombo(view: View, invoiceDetailWrapper: SAInvoiceDetailWrapper) {
		val listChildInCombo = invoiceDetailWrapper.listChildInCombo
		if (listChildInCombo == null || listChildInCombo.isEmpty() || !setting.hasOptions(
				ReceiptField.COMBO_ELEMENT
			)
		) {
			val tvChild = view.findViewById<TextView>(ViewIds.tvChild)
			tvChild.visibility = View.GONE
		} else {
			val tvChild = view.findViewById<TextView>(ViewIds.tvChild)
			tvChild.visibility = View.VISIBLE
			tvChild.text = InvoicePrintHelper.formatItemList(listChildInCombo)
		}
	}
	
	/**
	 * The lot/serial and child lines get the smaller caption size and every main column gets the
	 * body size.
	 */
	private fun bindColumns(view: View) {
		val tvSTT = view.findViewById<TextView>(ViewIds.tvSTT)
		TextViewStyler.setBodyTextSize(tvSTT, setting)
		val tvName = view.findViewById<TextView>(ViewIds.tvName)
		TextViewStyler.setBodyTextSize(tvName, setting)
		val tvSKUCode = view.findViewById<TextView>(ViewIds.tvSKUCode)
		TextViewStyler.setBodyTextSize(tvSKUCode, setting)
		val tvLotSerial = view.findViewById<TextView>(ViewIds.tvLotSerial)
		TextViewStyler.setCaptionTextSize(tvLotSerial, setting)
		val tvChild = view.findViewById<TextView>(ViewIds.tvChild)
		TextViewStyler.setCaptionTextSize(tvChild, setting)
		val tvQuantity = view.findViewById<AutoResizeTextView>(ViewIds.tvQuantity)
		TextViewStyler.setBodyTextSize(tvQuantity, setting)
		val tvUnit = view.findViewById<AutoResizeTextView>(ViewIds.tvUnit)
		TextViewStyler.setBodyTextSize(tvUnit, setting)
		val tvUnitPrice = view.findViewById<AutoResizeTextView>(ViewIds.tvUnitPrice)
		TextViewStyler.setBodyTextSize(tvUnitPrice, setting)
		val tvTotal = view.findViewById<AutoResizeTextView>(ViewIds.tvTotal)
		TextViewStyler.setBodyTextSize(tvTotal, setting)
	}
	
	/**
	 * STT visibility and text sizes are applied before the null check, so a wrapper with no
	 * invoiceDetail still gets them but leaves every column's text untouched.
	 */
	override fun bindView(view: View, invoiceDetailWrapper: SAInvoiceDetailWrapper) {
		val tvSTT = view.findViewById<TextView>(ViewIds.tvSTT)
		tvSTT.visibility = if (setting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
		val vSeparatorSTT = view.findViewById<DashView>(ViewIds.vSeparatorSTT)
		vSeparatorSTT.visibility = if (!setting.hasOptions(ReceiptField.STT)) { View.GONE } else View.VISIBLE
		bindColumns(view)
		val invoiceDetail = invoiceDetailWrapper.invoiceDetail
		if (invoiceDetail != null) {
			val name = invoiceDetail.inventoryItemName ?: ""
			var lotValue = ""
			var expiryDateText = ""
			// The row number comes from the wrapper rather than the invoice detail.
			tvSTT.text = invoiceDetailWrapper.stt.toString()
			val tvSKUCode = view.findViewById<TextView>(ViewIds.tvSKUCode)
			tvSKUCode.text = invoiceDetail.skuCode
			val tvName = view.findViewById<TextView>(ViewIds.tvName)
			tvName.text = name
			
			val tvUnit = view.findViewById<AutoResizeTextView>(ViewIds.tvUnit)
			// A null or empty unit name hides the unit column.
			tvUnit.visibility = if (!invoiceDetail.unitName.isNullOrEmpty() ) View.VISIBLE else View.GONE
			
			val tvQuantity = view.findViewById<AutoResizeTextView>(ViewIds.tvQuantity)
			// Null quantity, unit price and amount are each printed as 0.0 through their own
			// formatter.
			tvQuantity.text = NumberFormatter.formatTrimmed(invoiceDetail.quantity?:0.0)
			
			val tvUnitPrice = view.findViewById<AutoResizeTextView>(ViewIds.tvUnitPrice)
			tvUnitPrice.text = NumberFormatter.formatFixedDigits(invoiceDetail.unitPrice?:0.0)
			
			// This looks up the same tvUnit view as above and writes the unit name into it.
			val tvRealQuantity = view.findViewById<AutoResizeTextView>(ViewIds.tvUnit)
			tvRealQuantity.text = invoiceDetail.unitName
			
			val tvAmount = view.findViewById<AutoResizeTextView>(ViewIds.tvTotal)
			tvAmount.text = NumberFormatter.formatAmount(invoiceDetail.amount?:0.0)
			
			val tvLotSerial = view.findViewById<TextView>(ViewIds.tvLotSerial)
			// The line starts hidden, and only the lot or serial branch below makes it visible
			// again.
			tvLotSerial.visibility = View.GONE
			
			// Lot/serial line is not shown for combo items
			if (invoiceDetail.inventoryItemType != ItemType2.COMBO.value) {
				// The lot takes priority: when the lot option is on and a lotID exists, serials
				// are not printed even if that option is on too. Example: lotNo L1 with no expiry
				// date gives the text "L1 ()".
				if (hasLot && !TextUtils.isEmpty(invoiceDetail.lotID)) {
					tvLotSerial.visibility = View.VISIBLE
					lotValue = invoiceDetail.lotNo?:""
					val expiryDate = invoiceDetail.expiryDate
					if (expiryDate != null)
						expiryDateText = DateFormatter.formatDate(expiryDate,"dd/MM/yyyy")
					tvLotSerial.text = "$lotValue ($expiryDateText)"
				} else if (hasSerial && !TextUtils.isEmpty(invoiceDetail.serials)) {
					tvLotSerial.visibility = View.VISIBLE
					tvLotSerial.text = invoiceDetail.serials
				}
			}
			// Reached only when invoiceDetail is non-null, so a wrapper without a detail leaves
			// the child line as it was.
			bindChildCombo(view, invoiceDetailWrapper)
		}
	}
}
