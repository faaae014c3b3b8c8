/*
 * Shows a section header row for each String item, using item_section. bindViewHolder leaves the
 * row untouched, so this adapter never displays the string and every row appears exactly as the
 * layout defines it.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

// Adapter section header
class SectionAdapter : BaseRecyclerAdapter<String, SectionAdapter.SectionHolder>() {
    override fun bindViewHolder(holder: SectionHolder, item: String) {
    }

    inner class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): SectionHolder {
        val view = inflater.inflate(R.layout.item_section, group, false)
        return SectionHolder(view)
    }
}
