/*
 * Runs bitmap print jobs one at a time on a single shared PrinterManager and reports each outcome
 * through the job's handlers. enqueue either starts printJob at once on the calling thread or,
 * while printing is true, appends the job to jobQueue. printJob ends by calling processNext, which
 * polls the next job and recurses into printJob until the queue is empty. When it is empty,
 * releasePrinter disconnects, clears the printer and resets printing. The jobQueue monitor guards
 * queue changes and the printing check in enqueue, while printJob is synchronized on the object
 * itself. Document jobs skip the queue and go straight to Android's PrintManager.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import android.app.Activity
import android.content.Context
import android.os.Message
import android.print.PrintManager
import android.text.TextUtils
import app.util.ExceptionLogger
import java.util.LinkedList
import java.util.Queue
import vn.com.cyretro.mshopsalephone.worker.printer.PrinterManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.ItemRow
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

object PrintQueue {
    /**
     * Reused across consecutive jobs while connectType and ipMac stay the same; null before the
     * first job and again after releasePrinter.
     */
    private var printer: PrinterManager? = null

    /**
     * True from the start of a printJob until releasePrinter runs, either when the queue drains or
     * after an exception; enqueue uses it to choose between queuing and printing directly.
     */
    private var printing = false

    /**
     * FIFO of jobs that arrived while a print was running; additions and polls happen under
     * synchronized(jobQueue).
     */
    private val jobQueue: Queue<PrintJob> = LinkedList()

    private fun processNext(activity: Activity) {
        try {
            // Polling and releasing under the queue lock means a racing enqueue either lands in
            // the queue before this poll or sees printing already false and prints the job itself,
            // so no job is stranded.
            val job = synchronized(this.jobQueue) {
                this.jobQueue.poll().also { if (it == null) this.releasePrinter() }
            }
            // Runs the next job on the same thread, so a backlog of n jobs is drained through n
            // nested printJob/processNext calls.
            if (job != null) {
                printJob(activity, job)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Synchronized on PrintQueue, a different monitor from jobQueue, so enqueue can still add jobs
     * while one is printing.
     */
    @Synchronized
    private fun printJob(activity: Activity, job: PrintJob) {
        try {
            this.printing = true
            MISACommon.reserved("MSPrintService", "print start: " + this.jobQueue.size)
            val setting = job.setting

            // A new PrinterManager is built only for the first job or when the connection target
            // changes; otherwise the connection is kept and only the setting is swapped, e.g. a
            // change of copiesQuantity alone reuses the open connection.
            if (printer == null) {
                printer = PrinterManager(setting)
            } else {
                // 1. Kiểm tra xem các thông tin quan trọng trong setting có thay đổi không
                val settingChanged =
                    this.printer?.setting?.connectType != setting.connectType ||
                            !TextUtils.equals(this.printer?.setting?.ipMac, setting.ipMac)

                // 2. Nếu có thay đổi:
                if (settingChanged) {
                    // - Đóng kết nối hiện tại
                    this.printer?.disconnect()
                    // - Tạo instance mới với setting mới
                    this.printer = PrinterManager(setting)
                } else {
                    // 3. Nếu KHÔNG thay đổi: Chỉ cập nhật setting mới vào instance hiện có
                    this.printer?.setting = setting
                }
            }

            // Job types other than the two bitmap jobs, such as DocumentPrintJob, yield false and
            // are reported as failures.
            this.printer?.let { printer ->
                val success = when (job) {
                    is BitmapPrintJob -> {
                        // isReady is checked first so connect runs only when the printer is not
                        // ready; if both fail the job counts as failed without printing.
                        if (printer.isReady() || printer.connect()) {
                            printer.printBitmaps(job.bitmaps, setting.copiesQuantity)
                        } else {
                            false
                        }
                    }

                    is DebtBitmapPrintJob -> {
                        // Same path as BitmapPrintJob; the two branches differ only in which
                        // handler the job carries.
                        if (printer.isReady() || printer.connect()) {
                            printer.printBitmaps(job.bitmaps, setting.copiesQuantity)
                        } else {
                            false
                        }
                    }

                    else -> false
                }

                if (success) {
                    MISACommon.reserved(
                        "MSPrintService", "print success: " + this.jobQueue.size
                    )
                } else {
                    MISACommon.reserved(
                        "MSPrintService",
                        "print error: " + this.jobQueue.size
                    )
                }
                // Success carries PrintOptions(true); failure adds ItemRow.Divider as the second
                // argument, the same value the exception path sends.
                val message = Message()
                if (success) {
                    message.obj = PrintOptions(success)
                } else {
                    message.obj = PrintOptions(success, ItemRow.Divider)
                }
                // Null handlers are skipped, and each bitmap job type fills just one of the two,
                // so one of these calls does nothing.
                job.resultHandler?.sendMessage(message)
                job.debtHandler?.sendMessage(message)
                // Continues with the queue only after the result is posted, so results reach the
                // main looper in job order.
                this.processNext(activity)
            }
        } catch (ex: Exception) {
            // On any exception, each non-null handler gets its own failure Message, and the
            // printer is released so the next job builds a new PrinterManager. The queue then
            // continues, and the exception is logged last.
            MISACommon.reserved(
                "MSPrintService", "print error: " + this.jobQueue.size
            )
            job.resultHandler?.sendMessage(
                Message().apply {
                    obj = PrintOptions(false, ItemRow.Divider)
                }
            )
            job.debtHandler?.sendMessage(
                Message().apply {
                    obj = PrintOptions(false, ItemRow.Divider)
                }
            )
            this.releasePrinter()
            this.processNext(activity)
            ExceptionLogger.logException(ex)
        }
    }

    private fun releasePrinter() {
        try {
            // printing is cleared before disconnect so the flag resets even if disconnect throws.
            this.printing = false
            this.printer?.disconnect()
            this.printer = null
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * True while a job is printing or queued jobs are still being drained.
     */
    fun isPrinting(): Boolean {
        return this.printing
    }

    fun enqueue(activity: Activity, job: PrintJob) {
        synchronized(this.jobQueue) {
            // Checked under the queue lock so this decision pairs with the poll-and-release in
            // processNext.
            if (this.printing == true) {
                this.jobQueue.add(job)
                MISACommon.reserved("MSPrintService", "MSPrintQueue.add: " + this.jobQueue.size)
                return
            }
        }
        // With no print running, the job starts on the caller's thread, and that thread then
        // drains any jobs queued meanwhile.
        this.printJob(activity, job)
    }

    /**
     * Hands the job straight to the system print service without touching printing, jobQueue or
     * any handler; failures are only logged.
     */
    fun printDocument(activity: Activity, job: DocumentPrintJob) {
        try {
            val manager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            manager.print(job.jobName, job.adapter, job.setting.toPrintAttributes())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
