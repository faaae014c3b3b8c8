/*
 * Holds a code and a name; the type stays private and is read only through getKind.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Reference(
    val code: String,
    val name: String,
    private val type: InfoType = InfoType.NONE,
) {
    fun getKind(): InfoType {
        return type
    }
}
