/*
 * Declares a singleton object with no state; all references share one instance.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

object NoneMarker
