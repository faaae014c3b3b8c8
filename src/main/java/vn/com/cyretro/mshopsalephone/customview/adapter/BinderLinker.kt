package vn.com.cyretro.mshopsalephone.customview.adapter

/**
 * Picks, for one item of a class registered with [MultiTypeAdapter.registerGroup], which of the
 * group's binders draws it. The class returned must be one of those passed to
 * [MultiTypeAdapter.GroupBinding.bindTo].
 */
interface BinderLinker<T> {
    fun link(position: Int, item: T): Class<out ItemBinder<T, *>>
}
