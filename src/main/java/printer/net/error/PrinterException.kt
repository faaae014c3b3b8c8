package printer.net.error

/**
 * A printer driver failed: no connection, or the connection broke while closing or writing.
 */
class PrinterException(message: String?) : Exception(message)
