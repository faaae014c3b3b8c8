/*
 * Shows category rows that the user can select, with a tick on selected rows and names indented by
 * grade. BaseRecyclerAdapter calls createViewHolder and bindViewHolder. The listener both reports
 * clicks and decides whether each row counts as selected.
 */
package vn.com.cyretro.mshopsalephone.view.sale.filter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel

class CategoryAdapter(val listener: SpinnerAdapter.ItemCallback<CategoryModel>) : BaseRecyclerAdapter<CategoryModel, CategoryAdapter.CategoryViewHolder>() {
    override fun bindViewHolder(holder: CategoryViewHolder, item: CategoryModel) {
        try {
            // Any exception thrown while binding is logged, so one bad row does not break the
            // list.
            holder?.bindItem(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): CategoryViewHolder {
        return CategoryViewHolder(layoutInflater.inflate(R.layout.item_category, parent, false))
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item: CategoryModel? = null

        init {
            // The listener is set once for each holder and reads the item from the latest bindItem
            // call, so a recycled row reports its current category. A click before any bind does
            // nothing.
            itemView.setOnClickListener {
                item?.let {
                    listener.onItemClick(it)
                }
            }
        }

        public fun bindItem(item: CategoryModel?) {
            try {
                this.item = item
                // A null item throws here, before any view changes. The catch below logs it, and
                // the row keeps its old views, but the stored item is already null.
                var selected = listener.isSelected(item!!)

                itemView.findViewById<AppCompatImageView>(ViewIds.imgTick).visibility = if (selected) View.VISIBLE else View.GONE
                // Grade 1 rows are bold, and every other grade, including a missing one, is normal
                // weight.
                if (item?.category?.grade == 1) {
                    itemView.findViewById<TextView>(ViewIds.tvContent).setTypeface(null, Typeface.BOLD)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvContent).setTypeface(null, Typeface.NORMAL)
                }
                // Indent the name by the category's depth in the tree
                var content = "\t\t".repeat((item?.category?.grade ?: 1) - 1) + item?.category?.itemCategoryName
                // A grade of 3 repeats the pair twice, which puts four tabs before the name. A
                // missing grade counts as 1 and gives no indent. A grade of 0 or less makes repeat
                // throw, and the catch logs it.
                itemView.findViewById<TextView>(ViewIds.tvContent).text = content
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
