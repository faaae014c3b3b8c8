/*
 * Printer connection kinds, each carrying a fixed integer code from 0 to 3.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

enum class PrinterType(val value: Int) {
    WIFI(0),
    BLUETOOTH(1),
    SUNMI(2),
    PLUGIN(3),
    ;

    companion object {

    }
}
