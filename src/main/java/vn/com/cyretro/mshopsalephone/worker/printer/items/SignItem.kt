/*
 * Renders the signature block of an A5 delivery receipt, with customer and creator captions and
 * signature lines. It only applies the print setting's body text size to its four text views. The
 * DefaultFooter item is never read and no text is set here, so the words shown come from the
 * layout.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultFooter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

class SignItem(private val setting: PrintSetting) : ItemRenderer<DefaultFooter>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_sign

    override fun bindView(view: View, item: DefaultFooter) {
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvCustomer), setting)
        TextViewStyler.setBodyTextSize(
            view.findViewById<TextView>(ViewIds.tvCustomerSign),
            setting
        )
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvCreator), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvCreatorSign), setting)
    }
}
