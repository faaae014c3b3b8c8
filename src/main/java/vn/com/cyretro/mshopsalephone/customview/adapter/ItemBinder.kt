package vn.com.cyretro.mshopsalephone.customview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the rows of one item class inside a [MultiTypeAdapter]: creates the view holder and binds
 * an item to it.
 */
abstract class ItemBinder<T, VH : RecyclerView.ViewHolder> {

    protected abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    protected abstract fun bindViewHolder(holder: VH, item: T)

    internal fun create(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        createViewHolder(inflater, parent)

    /**
     * Called by the adapter with the holder this binder created, so the casts hold.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        bindViewHolder(holder as VH, item as T)
    }
}
