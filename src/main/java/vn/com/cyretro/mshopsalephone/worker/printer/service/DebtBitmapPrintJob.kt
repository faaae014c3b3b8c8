/*
 * Bitmap print job that fills only debtHandler, so PrintQueue reports its result through
 * DebtPrintResultHandler and leaves resultHandler null.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import android.graphics.Bitmap
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

class DebtBitmapPrintJob(
    jobName: String,
    setting: PrintSetting,
    val bitmaps: List<Bitmap>,
    debtHandler: DebtPrintResultHandler
): PrintJob(jobName,setting, debtHandler = debtHandler)
