/*
 * Event with three optional Int order counts; any count not passed stays null.
 */
package vn.com.cyretro.mshopsalephone.entities.event

class OrderCountChangedEvent(
    val countOrderFromConsultant: Int? = null,
    val countOrderFromWebsite: Int? = null,
    val countOrderFromOCM: Int? = null
)
