/*
 * One receipt field plus whether it is ticked; the class is open so SelectionOptionItem can extend
 * it.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField

open class PrintOptionItem(val option: ReceiptField, var selected: Boolean)
