package vn.com.cyretro.mshopsalephone.enums

/**
 * Codes 0 to 2. There is no reverse lookup; UNKNOW is 0.
 */
enum class ItemType2(val value: Int) {
    /// <summary>
    /// 0 - Không rõ;
    /// </summary>
    UNKNOW(0),

    /// <summary>
    /// 1- Hàng hóa kho
    /// </summary>
    INVENTORY_ITEM(1),

    /// <summary>
    /// 2 - Combo
    /// </summary>
    COMBO(2)


}
