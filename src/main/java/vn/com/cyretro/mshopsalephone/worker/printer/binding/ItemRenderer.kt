/*
 * Base for renderers that inflate layoutId into a parent without attaching it, keep it in
 * itemView, run onViewCreated, and fill views through bindView; itemView is unset until createView
 * runs.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class ItemRenderer<T> {
    lateinit var itemView: View

    open fun createView(parent: ViewGroup): View {
        itemView = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        onViewCreated(itemView)
        return itemView
    }

    abstract val layoutId: Int
    abstract fun bindView(view: View, item: T)
    open fun onViewCreated(view: View) = Unit
}
