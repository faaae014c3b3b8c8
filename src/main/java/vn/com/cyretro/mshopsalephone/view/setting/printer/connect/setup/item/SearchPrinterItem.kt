/*
 * Holds only whether a printer search is still running, starting as true.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.item

class SearchPrinterItem {
    var searching: Boolean = true
}
