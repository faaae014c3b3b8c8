/*
 * Gson type token that keeps the nullable PrintData type for parsing JSON.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.mshopsalephone.entities.other.PrintData

class PrintDataTokenTwo internal constructor() : TypeToken<PrintData?>()
