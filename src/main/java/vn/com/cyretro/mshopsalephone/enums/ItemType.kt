/*
 * Marks a line as a sale item or a returned item.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ItemType(val value: Int) {
    ITEM(1),
    RETURN_ITEM(2);

    companion object {
        /**
         * Only 2 gives RETURN_ITEM; any other value, such as 0, gives ITEM.
         */
        fun fromValue(value: Int): ItemType {
            return when (value) {
                2 -> RETURN_ITEM
                else -> ITEM
            }
        }
    }
}
