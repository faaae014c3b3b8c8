/*
 * Lists the three printer settings sections, and each one looks up its own display title in the
 * string resources.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer

import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

enum class PrinterMenu {
  INVOICE,
  DELIVERY,
  COLLECT_DEBT;

  /**
   * The title is looked up on every read, so the text follows the current resources.
   */
  val title: String
    get() = when (this) {
      INVOICE -> ResourceUtils.getString(R.string.title_setting_print_invoice)
      DELIVERY -> ResourceUtils.getString(R.string.title_setting_print_delivery)
      COLLECT_DEBT -> ResourceUtils.getString(R.string.title_setting_print_collect_debt)
    }
}
