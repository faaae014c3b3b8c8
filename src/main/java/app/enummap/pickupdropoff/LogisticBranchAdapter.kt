package app.enummap.pickupdropoff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.item_logistic_branch.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee

class LogisticBranchAdapter(
	val listener: SelectionListener?
): BaseRecyclerAdapter<LogisticBranchFromShopee, LogisticBranchAdapter.LogisticBranchHolder>() {

	inner class LogisticBranchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		fun bind(item: LogisticBranchFromShopee) {
			// Any exception while binding is logged and swallowed, so one bad row does not abort
			// the whole list.
			try {
				// The tag carries the bound item, so the click listener set once in
				// createViewHolder always reads the row currently shown.
				itemView.tag = item

				// Both branches set every styled property because recycled holders keep the
				// previous row's colours, icon and background.
				if (listener?.isItemSelected(item) == true) {
					itemView.viewSelected.visibility = View.VISIBLE
					itemView.tvAddress.setTextColor(ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white))
					itemView.ivLocation.setImageResource(R.drawable.ic_location_white)
					itemView.getView().setBackgroundResource(R.drawable.bg_primary_corners)
				} else {
					itemView.viewSelected.visibility = View.INVISIBLE
					itemView.tvAddress.setTextColor(ResourceUtils.getColor(R.color.grayDark))
					itemView.ivLocation.setImageResource(R.drawable.ic_location_primary)
					itemView.getView().setBackgroundResource(R.drawable.bg_white_radius_bounds)
				}

				item.address?.let { address ->
					address.indexOf(",")
					itemView.tvAddress.text = address
				}

			} catch (ex: Exception) {
				ExceptionLogger.logException(ex)
			}
		}

	}

	interface SelectionListener {

		fun isItemSelected(item: LogisticBranchFromShopee): Boolean

		fun onItemClick(item: LogisticBranchFromShopee)

	}

	// region Override

	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): LogisticBranchHolder {
		val view = inflater.inflate(R.layout.item_logistic_branch, parent, false)
		return LogisticBranchHolder(view).apply {
			// The safe cast skips clicks on a view whose tag is not a branch, such as before the
			// first bind.
			itemView.setOnClickListener {
				(it.tag as? LogisticBranchFromShopee)?.let { item ->
					listener?.onItemClick(item)
				}
			}
		}
	}

	override fun bindViewHolder(holder: LogisticBranchHolder, data: LogisticBranchFromShopee) {
		holder.bind(data)
	}

	// endregion
}
