/*
 * Groups a font style, a text role held in fontSize and a page alignment from the model package;
 * all three are required.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import vn.com.cyretro.mshopsalephone.worker.printer.model.FontStyle
import vn.com.cyretro.mshopsalephone.worker.printer.model.PageAlignment
import vn.com.cyretro.mshopsalephone.worker.printer.model.TextRole

class Section(
    val font: FontStyle,
    val fontSize: TextRole,
    val alignment: PageAlignment,
)
