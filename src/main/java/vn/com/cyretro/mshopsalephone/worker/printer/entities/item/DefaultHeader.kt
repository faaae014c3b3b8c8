/*
 * Declares a singleton object with no members, so every reference is one shared instance.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

object DefaultHeader
