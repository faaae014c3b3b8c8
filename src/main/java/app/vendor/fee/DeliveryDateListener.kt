package app.vendor.fee

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * [DatePickerDialog.OnDateSetListener] que actualiza la fecha de entrega.
 *
 * Si la fecha elegida queda **antes del momento actual** se corrige a ese momento (no permite pasado).
 * Al terminar: llama `presenter.getInvoice()?.setDeliveryDate(Date)`, actualiza
 * `shipDateItem` con formato `dd/MM/yyyy`, y notifica al adapter.
 */
internal class DeliveryDateListener(
    private val calendar: Calendar,
    private val fragment: ShipInfoFragment
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Only the date fields change, so the hour and minute already in calendar are kept, and
        // picking today can land earlier than now.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        var mDeliveryDate = calendar.time
        val now = Date()
        // A past result is clamped to the current instant. For example, picking today at 09:00
        // when it is 14:30 stores 14:30.
        if (mDeliveryDate.compareTo(now) < 0) {
            mDeliveryDate = now
        }
        fragment.getPresenter()?.getInvoice()?.deliveryDate = mDeliveryDate
        fragment.shipDateItem.hint = DateFormatter.format(mDeliveryDate, "dd/MM/yyyy")
        fragment.adapter.notifyDataSetChanged()
    }
}
