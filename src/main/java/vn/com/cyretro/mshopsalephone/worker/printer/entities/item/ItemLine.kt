/*
 * Describes an item line; quantity stays null unless given, and type defaults to NONE.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class ItemLine(
    val name: String,
    val code: String,
    val type: InfoType = InfoType.NONE,
    val quantity: Int? = null,
)
