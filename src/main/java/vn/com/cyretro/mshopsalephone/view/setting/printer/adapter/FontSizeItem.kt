/*
 * Mutable holder for one TextSize, changed in place by FontSizeAdapter's listeners.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import vn.com.cyretro.mshopsalephone.worker.printer.model.TextSize

class FontSizeItem(var size: TextSize)
