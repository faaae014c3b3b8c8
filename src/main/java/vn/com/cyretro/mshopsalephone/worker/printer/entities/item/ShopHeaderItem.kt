package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import android.graphics.Bitmap

/**
 * The shop block at the top of a receipt: logo, shop name and the shop's description lines.
 * Each part prints only when the template enables it and it is not empty.
 */
class ShopHeaderItem(
    val shopName: String?,
    val description: String?,
    val logo: Bitmap?
)
