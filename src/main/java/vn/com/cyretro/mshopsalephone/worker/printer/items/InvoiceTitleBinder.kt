/*
 * Fills the A5 invoice title block from one InvoiceHeaderItem: branch name, shop description,
 * invoice title and subtitle, plus an optional logo in one of four image slots. bindView sets
 * sizes and gravity through bindHeaderText, then writes the texts. It chooses which lines are
 * visible from the ReceiptField options in printSetting and from empty values, and calls bindLogo
 * last. The shared dash separator is only ever made visible here, by a shown shop name,
 * description or logo. Otherwise it keeps its current state.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.AlignmentMapper
import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView

class InvoiceTitleBinder(private val printSetting: PrintSetting) : ItemRenderer<InvoiceHeaderItem>() {

    // Shows the logo on the side chosen in the template setting, or hides all logo slots.
    private fun bindLogo(view: View, item: InvoiceHeaderItem) {
        // The logo needs both the LOGO option and a non-null bitmap. If the option is on but the
        // logo is null, the else branch hides all four slots.
        if (printSetting.hasOptions(ReceiptField.LOGO) && item.logo != null) {
            // Only the slot for the chosen edge is changed; the other three keep their current
            // visibility. The visible slot is sized from getLogoWidth and getLogoHeight before the
            // bitmap is set.
            when (printSetting.templateSetting.logoPosition) {
                Edge.LEFT -> {
                    view.findViewById<ImageView>(ViewIds.ivLeft).apply {
                        visibility = View.VISIBLE
                        layoutParams.width = printSetting.getLogoWidth()
                        layoutParams.height = printSetting.getLogoHeight()
                    }.setImageBitmap(item.logo)
                }
                Edge.TOP -> {
                    view.findViewById<ImageView>(ViewIds.ivTop).apply {
                        visibility = View.VISIBLE
                        layoutParams.width = printSetting.getLogoWidth()
                        layoutParams.height = printSetting.getLogoHeight()
                    }.setImageBitmap(item.logo)
                }
                Edge.RIGHT -> {
                    view.findViewById<ImageView>(ViewIds.ivRight).apply {
                        visibility = View.VISIBLE
                        layoutParams.width = printSetting.getLogoWidth()
                        layoutParams.height = printSetting.getLogoHeight()
                    }.setImageBitmap(item.logo)
                }
                Edge.BOTTOM -> {
                    view.findViewById<ImageView>(ViewIds.ivBottom).apply {
                        visibility = View.VISIBLE
                        layoutParams.width = printSetting.getLogoWidth()
                        layoutParams.height = printSetting.getLogoHeight()
                    }.setImageBitmap(item.logo)
                }
                else -> {}
            }
            // This line runs for any logoPosition, including values that fall into the empty else
            // branch. So the separator can show even when no logo slot is visible.
            view.findViewById<DashView>(ViewIds.vSeparator).visibility = View.VISIBLE
        } else {
            // The separator is not hidden here, because the branch name or description may already
            // have made it visible.
            view.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivTop).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivRight).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.GONE
        }
    }

    /**
     * Gravity follows the logo edge whenever the LOGO option is on, even if the item has no
     * bitmap. When the option is off, gravity is left as it is.
     */
    private fun bindHeaderText(view: View) {
        TextViewStyler.setTitleTextSize(view.findViewById(ViewIds.tvBranchName), printSetting)
        TextViewStyler.setHeaderTextSize(view.findViewById(ViewIds.tvDescription), printSetting)

        if (printSetting.hasOptions(ReceiptField.LOGO)) {
            view.findViewById<TextView>(ViewIds.tvBranchName).gravity =
                AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
            view.findViewById<TextView>(ViewIds.tvDescription).gravity =
                AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
        }

        TextViewStyler.setTitleTextSize(view.findViewById(ViewIds.tvInvoiceTitle), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvInvoiceSubTitle), printSetting)
    }

    override val layoutId: Int get() = R.layout.item_a5_invoice_title

    override fun bindView(view: View, item: InvoiceHeaderItem) {
        try {
            bindHeaderText(view)

            view.findViewById<TextView>(ViewIds.tvBranchName).text = item.branchName
            view.findViewById<TextView>(ViewIds.tvDescription).text = item.description
            view.findViewById<TextView>(ViewIds.tvInvoiceTitle).text = item.invoiceTitle
            // Only a null or empty subtitle is hidden. Any other value, including one made only of
            // spaces, is shown.
            view.findViewById<TextView>(ViewIds.tvInvoiceSubTitle).apply {
                text = item.subTitle
                visibility = if (item.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            // This applies the same logo-edge gravity as bindHeaderText, this time after the texts
            // have been set.
            if (printSetting.hasOptions(ReceiptField.LOGO)) {
                view.findViewById<TextView>(ViewIds.tvBranchName).gravity =
                    AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
                view.findViewById<TextView>(ViewIds.tvDescription).gravity =
                    AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
            }

            // The branch name shows only when SHOP_NAME is enabled and the name is non-empty. For
            // example, with SHOP_NAME on and an empty name, the view goes GONE and the separator
            // is left untouched.
            if (printSetting.hasOptions(ReceiptField.SHOP_NAME) && !item.branchName.isNullOrEmpty())  {
                view.findViewById<TextView>(ViewIds.tvBranchName).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tvBranchName).text = item.branchName
                view.findViewById<DashView>(ViewIds.vSeparator).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(ViewIds.tvBranchName).visibility = View.GONE
            }

            // The description follows the same rule, gated by SHOP_DESCRIPTIONS.
            if (printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) && !item.description.isNullOrEmpty()) {
                view.findViewById<TextView>(ViewIds.tvDescription).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tvDescription).text = item.description
                view.findViewById<DashView>(ViewIds.vSeparator).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(ViewIds.tvDescription).visibility = View.GONE
            }

            // bindLogo runs after the text rules, so its visibility and separator changes are the
            // last ones applied.
            bindLogo(view, item)
        } catch (e: Exception) {
            // An exception from any step above lands here. The view keeps whatever had been bound
            // before the failure.
            ExceptionLogger.logException(e)
        }
    }
}
