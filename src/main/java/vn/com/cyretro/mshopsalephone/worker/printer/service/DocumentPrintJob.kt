/*
 * Job for the system print framework; PrintQueue.printDocument hands its adapter to PrintManager,
 * bypassing the bitmap queue.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import android.print.PrintDocumentAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

class DocumentPrintJob(
    jobName: String,
    setting: PrintSetting,
    val adapter: PrintDocumentAdapter,
): PrintJob(jobName,setting)
