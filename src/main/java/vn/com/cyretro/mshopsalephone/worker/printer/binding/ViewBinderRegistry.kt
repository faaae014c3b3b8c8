/*
 * Maps exact runtime classes to renderers. Each registration stores one renderer without a hook,
 * and lookups return the first renderer or throw.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

class ViewBinderRegistry {
    class BinderEntry<T>(val binders: List<ItemRenderer<T>>, val hook: ViewBinderHook<T>?)

    private val binders: HashMap<Class<*>, BinderEntry<*>> = hashMapOf()

    /**
     * Lookup ignores supertypes, so an unregistered subclass throws.
     */
    fun <T> findBinder(o: T): ItemRenderer<T> {
        val cls = (o as Any).javaClass
        val entry = binders[cls]
        if (entry != null && entry.binders.isNotEmpty()) {
            entry.hook
            @Suppress("UNCHECKED_CAST")
            return entry.binders.first() as ItemRenderer<T>
        }
        throw Exception("Không tìm thấy viewBinder cho class $cls")
    }

    fun <T> registerBinder(cls: Class<T>, binder: ItemRenderer<T>) {
        binders[cls] = BinderEntry(listOf(binder), null)
    }
}
