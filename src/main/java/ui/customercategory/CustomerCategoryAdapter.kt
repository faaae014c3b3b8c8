/*
 * Lists customer categories as indented rows with a tick mark and reports taps through onSelect.
 * Each bind stores the row's category in its holder. The click listener, attached once in init,
 * can then forward whichever category a recycled view currently shows. The filter lambda decides
 * per row whether the tick is shown.
 */
package ui.customercategory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory

class CustomerCategoryAdapter(
    val filter: (CustomerCategory) -> Boolean,
    val onSelect: (CustomerCategory) -> Unit
) : BaseRecyclerAdapter<CustomerCategory, CustomerCategoryAdapter.CustomerCategoryViewHolder>() {

    inner class CustomerCategoryViewHolder(view: View): RecyclerView.ViewHolder(view) {

        /**
         * Stays null until the first bind, and a click before then does nothing.
         */
        private var selectedCustomerCategory: CustomerCategory? = null


        init {
            view.setOnClickListener {
                val customerCategory = selectedCustomerCategory ?: return@setOnClickListener
                onSelect.invoke(customerCategory)
            }
        }

        fun bind(customerCategory: CustomerCategory) {
            try {
                // Set before the fallible steps, so a row whose text fails to bind still reports
                // its category on click.
                selectedCustomerCategory = customerCategory

                val customerCategoryName = customerCategory.customerCategoryName
                // Nesting depth is the number of "/" separators in the code path
                val level = customerCategory.misaCode?.split("/")?.let { it.size - 1 } ?: 0
                // For example, misaCode "A/B/C" gives level 2: four tab characters before the name
                // and 8 pixels of left padding. A null misaCode gives level 0 and no indent.
                val padding = "\t\t".repeat(level)

                val stringName = "$padding$customerCategoryName"

                itemView.findViewById<TextView>(ViewIds.tvContent).setPadding(level * 4, 0, 0, 0)
                itemView.findViewById<TextView>(ViewIds.tvContent).text = stringName
                // The tick is set to GONE rather than left alone, so a recycled row never keeps a
                // previous category's tick.
                itemView.findViewById<AppCompatImageView>(ViewIds.imgTick).visibility = if (filter.invoke(customerCategory)) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // The exception is logged and swallowed, so the row can keep text from an earlier
                // bind.
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun bindViewHolder(holder: CustomerCategoryViewHolder, obj: CustomerCategory) {
        holder.bind(obj)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CustomerCategoryViewHolder {
        return CustomerCategoryViewHolder(inflater.inflate(R.layout.item_view_misa_spinner, parent, false))
    }
}
