/*
 * Shows rows inflated from the item_loading layout. These rows hold no data, so the item type
 * parameter is the adapter class itself and binding changes nothing.
 */
package app.inventory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class LoadingAdapter : BaseRecyclerAdapter<LoadingAdapter, LoadingAdapter.LoadingViewHolder>() {

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Empty on purpose: the loading row's layout is fixed and has nothing to fill in.
         */
        fun bind() {}
    }

    //=================================================================
    /**
     * create view holder and return
     */
    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): LoadingViewHolder {
        return LoadingViewHolder(inflater.inflate(R.layout.item_loading, group, false))
    }

    //=================================================================
    /**
     * bind view holder
     */
    override fun bindViewHolder(holder: LoadingViewHolder, item: LoadingAdapter) {
        holder.bind()
    }
}
