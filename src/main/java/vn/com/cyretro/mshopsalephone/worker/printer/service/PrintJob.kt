/*
 * Common job fields; BitmapPrintJob fills resultHandler, DebtBitmapPrintJob fills debtHandler,
 * DocumentPrintJob fills neither.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

open class PrintJob (
    val jobName: String,
    val setting: PrintSetting,
    val resultHandler: PrintResultHandler? = null,
    val debtHandler: DebtPrintResultHandler? = null
    )
