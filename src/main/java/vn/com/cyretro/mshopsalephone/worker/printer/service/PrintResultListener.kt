/*
 * Callback that receives a print result with the RequestPrintEvent that requested it, invoked on
 * the main thread by PrintResultHandler.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions

interface PrintResultListener {
    fun onPrintResult(
        event: RequestPrintEvent,
        result: PrintOptions,
    )
}
