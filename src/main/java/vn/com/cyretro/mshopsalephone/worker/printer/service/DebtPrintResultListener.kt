/*
 * Callback that receives a debt print result with the RequestPrintDebtEvent that requested it,
 * invoked on the main thread by DebtPrintResultHandler.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions

interface DebtPrintResultListener {
    fun onDebtPrintResult(
        event: RequestPrintDebtEvent,
        result: PrintOptions
    )
}
