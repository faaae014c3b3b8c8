package vn.com.cyretro.mshopsalephone.customview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items of mixed classes. Each class is drawn by the binder
 * registered for it; an item whose class is not registered itself uses the binder of its nearest
 * registered superclass. The list is kept by reference: change it in place, then notify.
 */
class MultiTypeAdapter(items: List<Any?> = ItemList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any?> = items
        @JvmName("assignItems") set

    /** Shows [items] in place of the current list (kept by reference); the caller notifies. */
    fun setItems(items: List<Any?>) {
        this.items = items
    }

    /**
     * One registered class: either one binder, or a group of binders and the linker that picks one
     * of them per item.
     */
    private class Registration(
        val clazz: Class<*>,
        val binders: List<ItemBinder<*, *>>,
        val linker: BinderLinker<Any?>?
    )

    private val registrations = ArrayList<Registration>()

    /** All binders in view-type order: the view type of a row is its binder's index here. */
    private val binders = ArrayList<ItemBinder<*, *>>()

    /**
     * Draws the items of [clazz] with [binder]. Registering a class again replaces its binder.
     */
    fun register(clazz: Class<*>, binder: ItemBinder<*, *>): MultiTypeAdapter {
        add(Registration(clazz, listOf(binder), null))
        return this
    }

    /**
     * [register] for the class named by [T].
     */
    inline fun <reified T> register(binder: ItemBinder<*, *>): MultiTypeAdapter =
        register(T::class.java, binder)

    /**
     * Starts registering several binders for [clazz]; finish with [GroupBinding.bindTo] and
     * [GroupBinding.withLinker].
     */
    fun <T> registerGroup(clazz: Class<T>): GroupBinding<T> = GroupBinding(clazz)

    inner class GroupBinding<T> internal constructor(private val clazz: Class<T>) {
        private var groupBinders: List<ItemBinder<*, *>> = emptyList()

        fun bindTo(vararg binders: ItemBinder<*, *>): GroupBinding<T> {
            groupBinders = binders.toList()
            return this
        }

        @Suppress("UNCHECKED_CAST")
        fun withLinker(linker: BinderLinker<T>) {
            add(Registration(clazz, groupBinders, linker as BinderLinker<Any?>))
        }
    }

    private fun add(registration: Registration) {
        registrations.removeAll { it.clazz == registration.clazz }
        registrations.add(registration)
        registration.binders.forEach { if (!binders.contains(it)) binders.add(it) }
    }

    private fun registrationOf(item: Any?): Registration {
        val clazz = item?.javaClass
            ?: throw IllegalStateException("A null row has no binder")
        return generateSequence<Class<*>>(clazz) { it.superclass }
            .mapNotNull { c -> registrations.firstOrNull { it.clazz == c } }
            .firstOrNull()
            ?: registrations.firstOrNull { it.clazz.isAssignableFrom(clazz) }
            ?: throw IllegalStateException("No binder registered for ${clazz.name}")
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val registration = registrationOf(item)
        val linker = registration.linker
        val binder = if (linker == null) {
            registration.binders[0]
        } else {
            val binderClass = linker.link(position, item)
            registration.binders.firstOrNull { it.javaClass == binderClass }
                ?: throw IllegalStateException("${binderClass.name} is not bound to ${registration.clazz.name}")
        }
        return binders.indexOf(binder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        binders[viewType].create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        binders[getItemViewType(position)].bind(holder, items[position])
    }
}
