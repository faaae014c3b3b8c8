/*
 * Pairs a required code with a nullable description; type defaults to NONE and isn't stored.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class DescriptionCode(
    val code: String,
    val description: String?,
    type: InfoType = InfoType.NONE,
)
