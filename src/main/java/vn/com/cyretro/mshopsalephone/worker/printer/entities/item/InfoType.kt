/*
 * Classifies info entries; NONE is the default in most constructors that take this type.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

enum class InfoType {
    NONE,
    DEPOSIT,
    REFERENCE_REF_NO,
    NOTE,
    ORDER,
    DELIVERY,
}
