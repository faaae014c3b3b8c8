/*
 * Supplies item id zero for every position and item, whatever their values.
 */
package vn.com.cyretro.mshopsalephone.customview.adapter

class DefaultItemIdProvider<T> : ItemIdProvider<T> {
    override fun getItemId(position: Int, item: T): Int {
        return 0
    }
}
