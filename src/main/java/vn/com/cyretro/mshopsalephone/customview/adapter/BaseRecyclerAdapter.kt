package vn.com.cyretro.mshopsalephone.customview.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's row binders: a subclass draws one item class and is registered for it in a
 * [MultiTypeAdapter] (`adapter.register(Item::class.java, ItemAdapter())`).
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : ItemBinder<T, VH>()
