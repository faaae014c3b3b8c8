/*
 * Shows BranchInfo entries as a name with a radio button that mirrors isSelect, and forwards a
 * tapped row's entry to an optional BranchSelectListener.
 */
package vn.com.cyretro.mshopsalephone.view.login.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo

class BranchSelectAdapter(private val listener: BranchSelectListener?) : BaseRecyclerAdapter<BranchInfo, BranchSelectAdapter.BranchViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, p: ViewGroup): BranchViewHolder {
        val view = inflater.inflate(R.layout.item_select_branch, p, false)
        return BranchViewHolder(view)
    }

    override fun bindViewHolder(holder: BranchViewHolder, item: BranchInfo) {
        holder.nameText.text = item.branchName
        // The radio state comes only from isSelect at bind time. This adapter never changes
        // isSelect, so a new selection shows only after the items are updated and bound again.
        holder.radioChecked.isChecked = item.isSelect
        holder.itemView.setOnClickListener {
            // With a null listener, taps do nothing.
            listener?.onBranchSelected(item)
        }
    }

    inner class BranchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.tvName)
        val radioChecked: AppCompatRadioButton = view.findViewById(R.id.rbChecked)
    }
}
