package vn.com.cyretro.mshopsalephone.customview.adapter

/**
 * The rows of a [MultiTypeAdapter]: items of any class, each drawn by the binder registered for
 * its class. The adapter keeps this list by reference, so callers change it in place and then
 * notify the adapter.
 */
class ItemList : ArrayList<Any> {
    constructor() : super()

    constructor(items: Collection<Any>) : super(items)
}
