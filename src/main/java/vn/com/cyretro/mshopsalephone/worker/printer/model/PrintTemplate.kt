/*
 * Lists the print templates, gives a few of them display titles from string resources, and picks
 * which templates a printer menu and paper size offer.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu

enum class PrintTemplate {
    PREVIEW,
    K58,
    K80,
    A5_1,
    A5_2,
    A5D_1,
    A6,
    A5CD,

    // Page layouts the text sizes and the print attributes tell apart.
    A4,
    A5,
    A4_LANDSCAPE,
    A5_LANDSCAPE,
    A5_T3,
    A5_T6,
    A6_K58_T3,
    A6_K80_T3,
    A6_K80_T4;

    /**
     * Only K58, K80, A5_1, A5D_1, A5_2 and A5CD have titles, with A5_1 and A5D_1 sharing one
     * string; every other template gives an empty string.
     */
    val title: String
        get() {
            return when (this) {
                K58 -> ResourceUtils.getString(R.string.print_template_k58)
                K80 -> ResourceUtils.getString(R.string.print_template_k80)
                A5_1,
                A5D_1 -> ResourceUtils.getString(R.string.print_template_a51)
                A5_2 -> ResourceUtils.getString(R.string.print_template_a52)
                A5CD -> ResourceUtils.getString(R.string.print_template_a5)
                else -> ""
            }
        }

    companion object {
        /**
         * Invoice menus offer templates only for A5 paper; delivery and every other menu get an
         * empty list.
         */
        fun getTemplates(paperSize: Int, type: PrinterMenu): List<PrintTemplate> {
            return when (type) {
                PrinterMenu.INVOICE -> invoiceTemplates(paperSize)
                PrinterMenu.DELIVERY -> noTemplates(paperSize)
                else -> emptyList()
            }
        }

        /**
         * For A5 this returns A5_1 and A5_2; any other paper size value gives none.
         */
        private fun invoiceTemplates(paperSize: Int): List<PrintTemplate> {
            return when (paperSize) {
                PaperSize.A5.value -> listOf(
                    PrintTemplate.A5_1,
                    PrintTemplate.A5_2
                )
                else -> emptyList()
            }
        }

        /**
         * Ignores the paper size and always returns an empty list.
         */
        private fun noTemplates(paperSize: Int): List<PrintTemplate> {
            return emptyList()
        }
    }
}
