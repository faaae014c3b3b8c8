/*
 * Attaches a required title string to exactly one required Section.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class TitledSection(
    val title: String,
    val section: Section,
)
