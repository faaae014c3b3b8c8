/*
 * Renders the whole payment section of an A5 delivery receipt as one MISAPrintListView, vPayment,
 * that holds a mixed list of entries. When the view is created, it registers one renderer for each
 * of six entry classes, and each renderer is built with this item's print setting. bindView then
 * only passes the ObjectList's items to populate. ItemGroup is registered with PaymentItem, which
 * holds its own nested list, so groups of footer lines can sit inside this list.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultFooter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemGroup
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Money
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ObjectList
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Offset
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TitledSection
import vn.com.cyretro.mshopsalephone.worker.printer.view.MISAPrintListView

class PaymentAllItem(private val setting: PrintSetting) : ItemRenderer<ObjectList>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_payment_all

    /**
     * Binders are registered here rather than in bindView, so populate only has to hand over the
     * entries.
     */
    override fun onViewCreated(view: View) {
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            ItemGroup::class.java, PaymentItem(setting)
        )
        // SplitSection is registered with FooterNormalBinder here, while PaymentItem registers
        // FooterItem for the same class on its own nested list view; each registration is made on
        // a separate view.
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            SplitSection::class.java, FooterNormalBinder(
                setting
            )
        )
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            TitledSection::class.java, FooterSingleBinder(
                setting
            )
        )
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            Money::class.java, ReadMoneyItem(setting)
        )
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            DefaultFooter::class.java, SignItem(setting)
        )
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            Offset::class.java, DebtItem(setting)
        )
    }

    override fun bindView(view: View, item: ObjectList) {
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).populate(item!!.items)
    }
}
