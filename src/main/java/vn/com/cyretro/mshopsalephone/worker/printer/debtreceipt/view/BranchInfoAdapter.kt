/*
 * Fills the shop header rows of a debt receipt, turning each ShopHeaderItem into a view with a
 * branch name, a description and an optional logo. The PrintSetting given to the adapter is read
 * by every view holder. It is read once when the holder is created, to set text sizes and, when
 * the logo option is on, text gravity. It is read again on every bind, to decide which fields and
 * which logo slot to show. The layout item_k58_branch_info supplies two text views and four image
 * slots, one per edge, and bind picks at most one slot from templateSetting.logoPosition. Any
 * exception thrown while binding is logged and never leaves bindViewHolder.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.AlignmentMapper
import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import app.core.ViewIds
import app.util.ExceptionLogger

class BranchInfoAdapter(printSetting: PrintSetting) : BaseRecyclerAdapter<ShopHeaderItem, BranchInfoAdapter.BranchInfoViewHolder>() {
    /**
     * Kept as a property so the inner view holders can read it, which means one setting governs
     * every row this adapter creates.
     */
    val printSetting: PrintSetting

    init {
        this.printSetting = printSetting
    }

    /**
     * An exception from bind is logged and dropped, so a row whose views were only partly set
     * stays that way instead of failing the caller.
     */
    override fun bindViewHolder(viewHolder: BranchInfoViewHolder, data: ShopHeaderItem) {
        try {
            viewHolder.bind(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BranchInfoViewHolder {
        // attachToRoot is false, so the row takes the parent's layout params but is not added to
        // it, because RecyclerView attaches rows itself.
        return BranchInfoViewHolder(inflater!!.inflate(R.layout.item_k58_branch_info, parent, false))
    }

    /**
     * Declared inner so it can reach the adapter's printSetting. The setup in init runs once per
     * holder, while bind runs again each time the holder is reused.
     */
    inner class BranchInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            TextViewStyler.setHeaderTextSize(view.findViewById<TextViewPrint>(ViewIds.tvBranchName), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvDescription), printSetting)

            // With a logo, the texts follow the logo's edge
            if (printSetting.hasOptions(ReceiptField.LOGO)) {
                // Both texts take the alignment mapped from logoPosition; for example, a LEFT logo
                // gives both the gravity value AlignmentMapper returns for LEFT. Without the LOGO
                // option, they keep the gravity set in the layout.
                view.findViewById<TextViewPrint>(ViewIds.tvBranchName).gravity = AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
                view.findViewById<TextViewPrint>(ViewIds.tvDescription).gravity = AlignmentMapper.toAlignment(printSetting.templateSetting.logoPosition).value
            }
        }

        /**
         * Each text is shown only when its option is on and its value is neither null nor empty.
         * Otherwise it is set to GONE, so it takes no space on the printout.
         */
        fun bind(data: ShopHeaderItem) {
            //shop name
            if (printSetting.hasOptions(ReceiptField.SHOP_NAME) && data.shopName != null && data.shopName!!.isNotEmpty()) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName).visibility = View.VISIBLE
                itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName).text = data.shopName
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvBranchName).visibility = View.GONE
            }

            //shop description
            if (printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) && data.description != null && data.description!!.isNotEmpty()) {
                itemView.findViewById<TextViewPrint>(ViewIds.tvDescription).visibility = View.VISIBLE
                itemView.findViewById<TextViewPrint>(ViewIds.tvDescription).text = data.description
            } else {
                itemView.findViewById<TextViewPrint>(ViewIds.tvDescription).visibility = View.GONE
            }

            //shop logo
            if (printSetting.hasOptions(ReceiptField.LOGO) && data.logo != null){
                // Only the slot matching logoPosition is made visible and sized to getLogoWidth
                // and getLogoHeight before the bitmap is set. Any other value reaches the empty
                // else and shows no logo.
                when(printSetting.templateSetting.logoPosition){
                    Edge.LEFT -> {
                        itemView.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivLeft).layoutParams.width = printSetting.getLogoWidth()
                        itemView.findViewById<ImageView>(ViewIds.ivLeft).layoutParams.height = printSetting.getLogoHeight()
                        itemView.findViewById<ImageView>(ViewIds.ivLeft).setImageBitmap(data.logo)
                    }
                    Edge.TOP -> {
                        itemView.findViewById<ImageView>(ViewIds.ivTop).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivTop).layoutParams.width = printSetting.getLogoWidth()
                        itemView.findViewById<ImageView>(ViewIds.ivTop).layoutParams.height = printSetting.getLogoHeight()
                        itemView.findViewById<ImageView>(ViewIds.ivTop).setImageBitmap(data.logo)
                    }
                    Edge.RIGHT -> {
                        itemView.findViewById<ImageView>(ViewIds.ivRight).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivRight).layoutParams.width = printSetting.getLogoWidth()
                        itemView.findViewById<ImageView>(ViewIds.ivRight).layoutParams.height = printSetting.getLogoHeight()
                        itemView.findViewById<ImageView>(ViewIds.ivRight).setImageBitmap(data.logo)
                    }
                    Edge.BOTTOM -> {
                        itemView.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivBottom).layoutParams.width = printSetting.getLogoWidth()
                        itemView.findViewById<ImageView>(ViewIds.ivBottom).layoutParams.height = printSetting.getLogoHeight()
                        itemView.findViewById<ImageView>(ViewIds.ivBottom).setImageBitmap(data.logo)
                    }
                    else -> {
                    }
                }
            }else{
                // With the option off or no bitmap, all four slots are hidden; for example, LOGO
                // on with a null logo still prints no image.
                itemView.findViewById<ImageView>(ViewIds.ivLeft).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivTop).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivRight).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivBottom).visibility = View.GONE
            }
        }
    }
}
