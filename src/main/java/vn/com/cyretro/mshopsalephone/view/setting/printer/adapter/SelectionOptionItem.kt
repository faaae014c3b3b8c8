/*
 * Print option row that also carries a hint, changeable display text and whether its edit icon is
 * shown.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField

class SelectionOptionItem(
    option: ReceiptField,
    selected: Boolean,
    val hint: String,
    var text: String,
    val editable: Boolean = true
) : PrintOptionItem(option, selected)
