/*
 * Declares a memberless singleton object; equality between references is simply identity.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

object EmptyText
