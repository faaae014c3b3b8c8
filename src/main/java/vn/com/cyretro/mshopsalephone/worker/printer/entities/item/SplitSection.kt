/*
 * Holds a name, an optional code, and two required Sections, left and right.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class SplitSection(
    val name: String,
    val code: String?,
    val left: Section,
    val right: Section,
)
