/*
 * Builds the shop header block of a receipt from a ShopHeaderItem: branch name, description and a
 * logo placed on one of four edges. Each part is shown only when its ReceiptField option is
 * enabled in PrintSetting and the item has data for it. Text sizes are fixed once in the holder's
 * init. When logos are enabled, text gravity is also fixed there from the template's logoPosition.
 * bind sets visibility, text and the logo image, and any exception it throws is logged and
 * swallowed.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.AlignmentMapper
import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class BranchInfoAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<ShopHeaderItem, BranchInfoAdapter.BranchInfoViewHolder>() {
    override fun bindViewHolder(holder: BranchInfoViewHolder, item: ShopHeaderItem) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BranchInfoViewHolder {
        return BranchInfoViewHolder(inflater.inflate(R.layout.item_k80_branch_info, parent, false))
    }

    inner class BranchInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The name gets the header text size and the description gets the caption size. Both
            // are set once here rather than on each bind.
            TextViewStyler.setHeaderTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName), printSetting)
            TextViewStyler.setCaptionTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvDescription), printSetting)
            // Align the texts with the logo position when a logo is printed
            if (printSetting.hasOptions(ReceiptField.LOGO)) {
                // The Edge is mapped to an alignment whose value is used directly as gravity. When
                // LOGO is off, the layout's own gravity is kept.
                itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName).gravity =
                    AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
                itemView.findViewById<TextViewPrint>(ViewIds.tvDescription).gravity =
                    (AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition)).value
            }
        }

        fun bind(item: ShopHeaderItem) {
            // The name shows only when SHOP_NAME is enabled and the name is neither null nor
            // empty. Otherwise the view is set to GONE and takes no space on the receipt.
            if (printSetting.hasOptions(ReceiptField.SHOP_NAME) && !item.shopName.isNullOrEmpty()) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.text = item.shopName
                }
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName).visibility = View.GONE
            }
            // The description follows the same rule under SHOP_DESCRIPTIONS.
            if (printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) && !item.description.isNullOrEmpty()) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvDescription).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.text = item.description
                }
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvDescription).visibility = View.GONE
            }
            // A logo needs both the LOGO option and a non-null bitmap. If either is missing, all
            // four image views are hidden in the else branch.
            if (printSetting.hasOptions(ReceiptField.LOGO) && item.logo != null) {
                // Any Edge value other than the four handled below shows no logo and leaves the
                // image views as they are.
                val alignment = printSetting.templateSetting.logoPosition
                // Only the view for the configured edge is made visible, sized to getLogoWidth()
                // by getLogoHeight() and given the bitmap. The other three views are not touched
                // in this branch. For example, with logoPosition TOP only ivTop is changed.
                when (alignment) {
                    Edge.LEFT -> {
                        itemView.findViewById<ImageView>(ViewIds.ivLeft).apply {
                            visibility = View.VISIBLE
                            // The sizes are written into the params the view already has from the
                            // inflated layout, not into new params.
                            layoutParams.width = printSetting.getLogoWidth()
                            layoutParams.height = printSetting.getLogoHeight()
                        }.also { it.setImageBitmap(item.logo) }

                    }

                    Edge.TOP -> {
                        itemView.findViewById<ImageView>(ViewIds.ivTop).apply {
                            visibility = View.VISIBLE
                            layoutParams.width = printSetting.getLogoWidth()
                            layoutParams.height = printSetting.getLogoHeight()
                        }.also { it.setImageBitmap(item.logo) }
                    }

                    Edge.RIGHT -> {
                        itemView.findViewById<ImageView>(ViewIds.ivRight).apply {
                            visibility = View.VISIBLE
                            layoutParams.width = printSetting.getLogoWidth()
                            layoutParams.height = printSetting.getLogoHeight()
                        }.also { it.setImageBitmap(item.logo) }

                    }

                    Edge.BOTTOM -> {
                        itemView.findViewById<ImageView>(ViewIds.ivBottom).apply {
                            visibility = View.VISIBLE
                            layoutParams.width = printSetting.getLogoWidth()
                            layoutParams.height = printSetting.getLogoHeight()
                        }.also { it.setImageBitmap(item.logo) }

                    }

                    else -> {
                    }
                }
            } else {
                // Hiding every edge here clears a logo shown by an earlier bind of this recycled
                // holder.
                itemView.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivTop).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivRight).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.GONE
            }
        }
    }
}
