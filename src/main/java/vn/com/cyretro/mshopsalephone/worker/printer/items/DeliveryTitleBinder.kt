/*
 * Fills the delivery-title row of a printed receipt from a FooterRow, using the PrintSetting given
 * at construction to decide text sizes, which header parts show and where the logo goes. bindView
 * is the single entry point. It sizes the texts through bindTexts, writes the branch, description,
 * title and delivery-code texts, and sets their visibility from the setting's options and from
 * empty values. It then draws a CODE_128 barcode for the delivery code and places the logo through
 * bindLogo. Everything runs inside one try block, so a failure at any step is logged and the steps
 * after it are not run.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.FooterRow
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.AlignmentMapper
import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Holds one PrintSetting for its whole lifetime, so every row it binds follows the same template,
 * option flags and logo size.
 */
class DeliveryTitleBinder(private val setting: PrintSetting) : ItemRenderer<FooterRow>() {

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_title

    /**
     * Shows the logo only in the ImageView on the template's logo edge, sized by the setting's
     * logo width and height; the logo appears only when the LOGO option is on and the row carries
     * a bitmap, otherwise all four edge views are hidden.
     */
    private fun bindLogo(view: View, item: FooterRow) {

        if (setting.hasOptions(ReceiptField.LOGO) && item.logo != null) {
            // A logo position that is none of the four listed edges falls into the empty else
            // branch, so no image view is changed.
            when (setting.templateSetting.logoPosition) {
                Edge.LEFT -> {
                    view.findViewById<ImageView>(ViewIds.ivLeft)
                        .apply {
                            visibility = View.VISIBLE
                            // The box size comes from the setting, not from the bitmap's own
                            // dimensions, and is written into the view's existing layout params.
                            layoutParams.width = setting.getLogoWidth()
                            layoutParams.height = setting.getLogoHeight()
                        }
                        .setImageBitmap(item.logo)
                }
                Edge.TOP -> {
                    view.findViewById<ImageView>(ViewIds.ivTop)
                        .apply {
                            visibility = View.VISIBLE
                            layoutParams.width = setting.getLogoWidth()
                            layoutParams.height = setting.getLogoHeight()
                        }
                        .setImageBitmap(item.logo)
                }
                Edge.RIGHT -> {
                    view.findViewById<ImageView>(ViewIds.ivRight)
                        .apply {
                            visibility = View.VISIBLE
                            layoutParams.width = setting.getLogoWidth()
                            layoutParams.height = setting.getLogoHeight()
                        }
                        .setImageBitmap(item.logo)
                }
                Edge.BOTTOM -> {
                    view.findViewById<ImageView>(ViewIds.ivBottom)
                        .apply {
                            visibility = View.VISIBLE
                            layoutParams.width = setting.getLogoWidth()
                            layoutParams.height = setting.getLogoHeight()
                        }
                        .setImageBitmap(item.logo)
                }

                else -> {}
            }
        } else {
            // Hiding all four views covers whichever edge the template names, and GONE means a row
            // without a logo keeps no empty image space.
            view.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivTop).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivRight).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.GONE
        }

    }

    /**
     * Applies styling only, with no text content: title size for the branch name and invoice
     * title, header size for the description, and body size for the subtitle.
     */
    private fun bindTexts(view: View) {
        // text properties
        view.findViewById<TextView>(ViewIds.tvBranchName)
            .apply {
                TextViewStyler.setTitleTextSize(this, setting)
            }
        view.findViewById<TextView>(ViewIds.tvDescription)
            .apply {
                TextViewStyler.setHeaderTextSize(this, setting)
            }
        //logo postion
        if (setting.hasOptions(ReceiptField.LOGO)) {
            // With the logo option on, the branch name and description take the gravity that
            // AlignmentMapper derives from the logo edge, so the text lines up with the logo.
            view.findViewById<TextView>(ViewIds.tvBranchName).gravity =
                AlignmentMapper.toAlignment(setting.templateSetting.logoPosition).value
            view.findViewById<TextView>(ViewIds.tvDescription).gravity =
                AlignmentMapper.toAlignment(setting.templateSetting.logoPosition).value
        }

        view.findViewById<TextView>(ViewIds.tvInvoiceTitle)
            .apply {
                TextViewStyler.setTitleTextSize(this, setting)
            }
        view.findViewById<TextView>(ViewIds.tvInvoiceSubTitle)
            .apply {
                TextViewStyler.setBodyTextSize(this, setting)
            }
    }

    /**
     * Any exception from a view lookup, string formatting or barcode encoding is caught and logged
     * instead of reaching the caller, but the row keeps only what was set before the failure.
     */
    override fun bindView(view: View, item: FooterRow) {
        try {
            //text size
            bindTexts(view)
            view.findViewById<TextView>(ViewIds.tvBranchName).text = item.branchName
            view.findViewById<TextView>(ViewIds.tvDescription).text = item.description

            view.findViewById<TextView>(ViewIds.tvInvoiceTitle)
                .text = item.title
            // A non-null code is formatted into item_invoice_delivery_code and set as HTML. A null
            // code leaves the subtitle's text untouched. An empty code is still formatted, but it
            // is hidden below.
            item.deliveryCode?.let {
                ViewUtils.setHtmlText(
                    view.findViewById<TextView>(ViewIds.tvInvoiceSubTitle),
                    ResourceUtils.getFormattedString(
                        R.string.item_invoice_delivery_code,
                        it
                    )
                )
            }

            view.findViewById<TextView>(ViewIds.tvInvoiceSubTitle).apply {

                // The subtitle and the barcode share one rule: both are hidden for a null or empty
                // code. For example, "" makes both GONE, while a code such as "D123" shows both.
                visibility = if (item.deliveryCode.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            view.findViewById<ImageView>(ViewIds.imgBarCode)
                .apply {
                    visibility = if (item.deliveryCode.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

            if (setting.hasOptions(ReceiptField.LOGO)) {
                view.findViewById<TextView>(ViewIds.tvBranchName).gravity =
                    AlignmentMapper.toAlignment(setting.templateSetting.logoPosition).value
                view.findViewById<TextView>(ViewIds.tvDescription).gravity =
                    AlignmentMapper.toAlignment(setting.templateSetting.logoPosition).value
            }

            (if (setting.hasOptions(ReceiptField.SHOP_NAME)) item.branchName else null)
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // The branch name shows only when the SHOP_NAME option is on and the name is
                    // non-null and non-empty; in every other case the chain ends as null and the
                    // run block hides the view.
                    view.findViewById<TextView>(ViewIds.tvBranchName).visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.tvBranchName).text = item.branchName
                } ?: run {
                view.findViewById<TextView>(ViewIds.tvBranchName).visibility = View.GONE
            }

            (if (setting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS)) item.description else null)
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // Same rule as the branch name, gated by SHOP_DESCRIPTIONS: an option that is
                    // off, or a null or empty description, hides the view.
                    view.findViewById<TextView>(ViewIds.tvDescription)
                        .visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.tvDescription)
                        .text = item.description
                } ?: run {
                view.findViewById<TextView>(ViewIds.tvDescription)
                    .visibility = View.GONE
            }
            // The barcode is encoded from the raw delivery code, not from the formatted subtitle,
            // as a CODE_128 bitmap of a fixed 500 by 100 pixels. A null or empty code skips
            // encoding, and the image view stays hidden by the earlier visibility rule.
            item.deliveryCode?.takeIf { it.isNotEmpty() }?.let {
                val width = 500
                val height = 100
                val qrCode = BarcodeEncoder().encodeBitmap(
                    item.deliveryCode,
                    BarcodeFormat.CODE_128,
                    width,
                    height
                )
                view.findViewById<ImageView>(ViewIds.imgBarCode)
                    .setImageBitmap(qrCode)
            }
            // The logo is bound last, so an exception in any earlier step also leaves the logo
            // views untouched.
            bindLogo(view, item)

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }
}
