package printer.callback

/**
 * Events of one print job, each with the address of the printer that sent it.
 */
interface PrinterCallback {

    /** The printer reports progress; [message] may be empty. */
    fun onProgress(address: String, message: String)

    /** The job failed, e.g. the printer ran out of paper. */
    fun onFailure(address: String)
}
