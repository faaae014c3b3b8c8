/*
 * Fills the shop header block of an A5 debt receipt from a ShopHeaderItem, following the rules of
 * a PrintSetting. bindView sizes the branch name and description and writes their texts. When the
 * LOGO option is on, it aligns both texts to the logo position. It then hides each text unless its
 * option is on and its value is non-empty. bindLogo runs last and shows at most one of four image
 * views, picked by the template's logo position. Every step sits in one try block, so an exception
 * is logged and the steps after it are skipped, leaving the view partly bound.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.AlignmentMapper
import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import app.util.ExceptionLogger

/**
 * Debt receipt shop info item
 */
class DebtReceiptShopInfoItem(private val printSetting: PrintSetting) :
    ItemRenderer<ShopHeaderItem>() {

    override val layoutId: Int
        get() = R.layout.item_a5_debt_receipt_shop_info

    /**
     * Shows the logo only when the LOGO option is on and the item carries a bitmap. The view for
     * the chosen edge is made visible, sized from getLogoWidth and getLogoHeight, and given the
     * bitmap.
     */
    private fun bindLogo(view: View, data: ShopHeaderItem) {
        if (printSetting.hasOptions(ReceiptField.LOGO) && data.logo != null) {
            // Only the view matching logoPosition is touched; for example Edge.LEFT shows ivLeft,
            // and the other three keep whatever visibility they already have.
            when (printSetting.templateSetting.logoPosition) {
                Edge.LEFT -> {
                    view.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.VISIBLE
                    view.findViewById<ImageView>(ViewIds.ivLeft).layoutParams.width =
                        printSetting.getLogoWidth()
                    view.findViewById<ImageView>(ViewIds.ivLeft).layoutParams.height =
                        printSetting.getLogoHeight()
                    view.findViewById<ImageView>(ViewIds.ivLeft).setImageBitmap(data.logo)
                }

                Edge.TOP -> {
                    view.findViewById<ImageView>(ViewIds.ivTop).visibility = View.VISIBLE
                    view.findViewById<ImageView>(ViewIds.ivTop).layoutParams.width =
                        printSetting.getLogoWidth()
                    view.findViewById<ImageView>(ViewIds.ivTop).layoutParams.height =
                        printSetting.getLogoHeight()
                    view.findViewById<ImageView>(ViewIds.ivTop).setImageBitmap(data.logo)
                }

                Edge.RIGHT -> {
                    view.findViewById<ImageView>(ViewIds.ivRight).visibility = View.VISIBLE
                    view.findViewById<ImageView>(ViewIds.ivRight).layoutParams.width =
                        printSetting.getLogoWidth()
                    view.findViewById<ImageView>(ViewIds.ivRight).layoutParams.height =
                        printSetting.getLogoHeight()
                    view.findViewById<ImageView>(ViewIds.ivRight).setImageBitmap(data.logo)
                }

                Edge.BOTTOM -> {
                    view.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.VISIBLE
                    view.findViewById<ImageView>(ViewIds.ivBottom).layoutParams.width =
                        printSetting.getLogoWidth()
                    view.findViewById<ImageView>(ViewIds.ivBottom).layoutParams.height =
                        printSetting.getLogoHeight()
                    view.findViewById<ImageView>(ViewIds.ivBottom).setImageBitmap(data.logo)
                }

                else -> {
                }
            }
        } else {
            // With no logo bitmap or with the option off, all four image views are set to GONE, so
            // none of them takes space in the layout.
            view.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivTop).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivRight).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.GONE
        }
    }

    /**
     * Gravity follows the LOGO option alone, not whether a bitmap is present, so the texts are
     * aligned even when bindLogo later hides every image view.
     */
    private fun applyTextStyles(view: View) {
        // Apply title and header text sizes to shop info
        TextViewStyler.setTitleTextSize(view.findViewById<TextView>(ViewIds.tvBranchName), printSetting)
        TextViewStyler.setHeaderTextSize(view.findViewById<TextView>(ViewIds.tvDescription), printSetting)

        if (printSetting.hasOptions(ReceiptField.LOGO)) {
            view.findViewById<TextView>(ViewIds.tvBranchName).gravity =
                AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
            view.findViewById<TextView>(ViewIds.tvDescription).gravity =
                AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
        }
    }

    public override fun bindView(view: View, data: ShopHeaderItem) {
        try {
            applyTextStyles(view)

            // Texts are written before the visibility checks; a null name or description is
            // written too and is then hidden below.
            view.findViewById<TextView>(ViewIds.tvBranchName).text = data.shopName
            view.findViewById<TextView>(ViewIds.tvDescription).text = data.description

            if (printSetting.hasOptions(ReceiptField.LOGO)) {
                view.findViewById<TextView>(ViewIds.tvBranchName).gravity =
                    AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
                view.findViewById<TextView>(ViewIds.tvDescription).gravity =
                    AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
            }

            val shopName = data.shopName
            // The name shows only when SHOP_NAME is enabled and the name is non-null with a length
            // above zero; an empty string, like null, hides it with GONE.
            if (printSetting.hasOptions(ReceiptField.SHOP_NAME) &&
                shopName != null && shopName.length > 0
            ) {
                view.findViewById<TextView>(ViewIds.tvBranchName).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tvBranchName).text = data.shopName
            } else {
                view.findViewById<TextView>(ViewIds.tvBranchName).visibility = View.GONE
            }

            val shopDescription = data.description
            // The same rule applies to the description under SHOP_DESCRIPTIONS; for example, a
            // description of length zero is hidden even with the option on.
            if (printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) &&
                shopDescription != null && shopDescription.length > 0
            ) {
                view.findViewById<TextView>(ViewIds.tvDescription).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tvDescription).text = data.description
            } else {
                view.findViewById<TextView>(ViewIds.tvDescription).visibility = View.GONE
            }

            // Logo binding comes last, after the texts, so a failure inside it leaves the texts
            // already bound.
            bindLogo(view, data)
        } catch (e: Exception) {
            // Any exception from the lookups or setters is logged and not rethrown, so bindView
            // returns normally.
            ExceptionLogger.logException(e)
        }
    }
}
