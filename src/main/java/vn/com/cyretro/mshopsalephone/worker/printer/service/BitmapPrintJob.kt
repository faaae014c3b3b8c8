/*
 * Bitmap print job whose outcome PrintQueue sends to resultHandler; the debt variant uses
 * debtHandler instead.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import android.graphics.Bitmap
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

class BitmapPrintJob(
    jobName: String,
    setting: PrintSetting,
    val bitmaps: List<Bitmap>,
    resultHandler: PrintResultHandler
): PrintJob(jobName,setting, resultHandler)
