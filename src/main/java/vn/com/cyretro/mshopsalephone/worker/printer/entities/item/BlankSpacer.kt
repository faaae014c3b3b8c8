/*
 * Declares a stateless singleton object; every reference points to the same instance.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

object BlankSpacer
