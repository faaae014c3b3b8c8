/*
 * Maps integer codes 1 to 3 to combo item kinds; fromValue turns a stored code back into a
 * constant.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ComboItemType(var value: Int) {
    NORMAL_INVENTORY_ITEM(1),
    PARENT_OF_COMBO(2),
    CHILD_OF_COMBO(3);

    companion object ComboItemTypeFactory {
        fun fromValue(i: Int): ComboItemType {
            when (i) {
                1 -> return NORMAL_INVENTORY_ITEM
                2 -> return PARENT_OF_COMBO
                3 -> return CHILD_OF_COMBO
            }
            // Any other code, such as 0 or 4, falls back to NORMAL_INVENTORY_ITEM instead of
            // throwing.
            return NORMAL_INVENTORY_ITEM
        }
    }
}
