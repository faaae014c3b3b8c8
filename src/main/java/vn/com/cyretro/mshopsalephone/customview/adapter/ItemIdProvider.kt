package vn.com.cyretro.mshopsalephone.customview.adapter

/**
 * Gives a row its stable id from its position and item.
 */
interface ItemIdProvider<T> {
    fun getItemId(position: Int, item: T): Int
}
