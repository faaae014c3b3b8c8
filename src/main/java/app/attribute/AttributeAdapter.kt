/*
 * Binds each AttributeItem into a selectable row through the base adapter's createViewHolder and
 * bindViewHolder hooks. Each row reports clicks through onSelect along with the host VariantType
 * given at construction. The caller decides how selection changes, and the adapter only reflects
 * the item's selected and visible flags.
 */
package app.attribute

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds as AppIds
import app.invoice.amountdetail.VariantType
import app.resources.AppResourceManager
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * Adapter để hiển thị các đặc tính/attribute trên màn hình
 * Hỗ trợ chọn attribute và hiển thị trạng thái chọn
 */
class AttributeAdapter(val host: VariantType, val onSelect : (VariantType, AttributeItem)-> Unit) :
    BaseRecyclerAdapter<AttributeItem, AttributeAdapter.AttributeViewHolder>() {
    
    /**
     * Side padding is read once per adapter from a dimension resource and truncated to whole
     * pixels.
     */
    val margin = AppResourceManager.getInstance().getDimension2(R.dimen.margin_half_normal).toInt()

    override fun bindViewHolder(
        holder: AttributeViewHolder,
        item: AttributeItem
    ) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AttributeViewHolder {
        return AttributeViewHolder(inflater.inflate(R.layout.item_attribute_multi_choose, parent, false))
    }

    inner class AttributeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var padding = margin
        fun bind(item: AttributeItem) {

            itemView.findViewById<TextView>(AppIds.tvAttribute).visibility =  if (item.visible) View.VISIBLE else View.GONE
            // A hidden item gets 0 side padding so its row collapses without leaving an empty gap.
            padding = if (item.visible) margin else 0
            itemView.findViewById<LinearLayout>(AppIds.llBound).setPadding(padding, 0, padding, 0)
            // A null or empty value falls back to a shared string resource, so the label is never
            // blank.
            itemView.findViewById<TextView>(AppIds.tvAttribute).text = item.value?.takeIf { it.isNotEmpty() } ?: ResourceUtils.getString2(R.string.common_management_by_other)
            // The item's flag goes to the container's selected state, and this adapter never
            // changes the flag itself.
            itemView.findViewById<LinearLayout>(AppIds.llBound).isSelected = item.selected

            // Xử lý sự kiện nhấn vào item
            itemView.setOnClickListener {
                // Each bind installs a new listener holding that bind's item, so a recycled row
                // reports its current item.
                onSelect.invoke(host, item)
            }
        }
    }
}
