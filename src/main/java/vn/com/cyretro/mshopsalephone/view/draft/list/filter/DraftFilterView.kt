/*
 * Shows a list of time periods for filtering drafts and reports each choice to the owner through
 * onDone. setupFilterOptions fills filterOptions with eight EtimeType values and binds them to
 * rcvTime through a MultiTypeAdapter whose EtimeType rows are drawn by a ReasonAdapter. The row
 * listener and the date-range picker both write into the same filterData, refresh the list so the
 * highlighted row follows timeType, and then pass filterData to onDone. Call updateFilterData
 * before the user picks, because it replaces the object that later picks change.
 */
package vn.com.cyretro.mshopsalephone.view.draft.list.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.login.dialog.DateRangePicker
import app.order.reason.dialog.ReasonAdapter
import app.util.DateRange
import app.util.ExceptionLogger
import java.util.Date
import kotlinx.android.synthetic.main.view_draft_filter.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.DraftFilterData
import vn.com.cyretro.mshopsalephone.enums.EtimeType

class DraftFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Gets the same filterData object on every call, not a copy, and nothing is sent while it is
     * null.
     */
    var onDone: ((DraftFilterData) -> Unit)? = null
    
    /**
     * updateFilterData replaces this and each pick changes it in place, so an object the caller
     * passed in sees the changes.
     */
    private var filterData: DraftFilterData = DraftFilterData()

    private val filterOptions = ItemList()

    private val adapter = MultiTypeAdapter(filterOptions)

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_draft_filter, this, true)
    }

    fun setupFilterOptions() {
        try {
            val options = arrayListOf(
                EtimeType.ALL, EtimeType.TODAY, EtimeType.YESTERDAY, EtimeType.THIS_WEEK,
                EtimeType.LAST_WEEK, EtimeType.THIS_MONTH, EtimeType.LAST_MONTH, EtimeType.OTHER
            )
            // The adapter was built on filterOptions, so these rows show up once it is notified
            // below.
            filterOptions.addAll(options)

            rcvTime.layoutManager = LinearLayoutManager(context)
            val rcvAdapter = adapter
            val reasonAdapter = ReasonAdapter<EtimeType>()
            reasonAdapter.listener = object : ReasonAdapter.ReasonListener<EtimeType> {
                override fun getLabel(item: EtimeType): String {
                    return item.title
                }

                override fun isSelected(item: EtimeType): Boolean {
                    // Runs on each bind, so a refresh moves the highlight after timeType changes.
                    return item == filterData.timeType
                }

                override fun onSelect(item: EtimeType) {
                    // OTHER leaves the filter as it is here, and the picker callback sets it only
                    // after a range is chosen.
                    if (item == EtimeType.OTHER) {
                        showCustomDatePicker()
                    } else {
                        filterData.timeType = item
                        // Each enum value carries its own range, so TODAY sets fromDateToDate to
                        // that value's dates.
                        filterData.fromDateToDate = item.fromDateAndToDate
                        rcvAdapter.notifyDataSetChanged()
                        onDone?.invoke(filterData)
                    }
                }

            }
            rcvAdapter.register(EtimeType::class.java, reasonAdapter)
            rcvTime.adapter = rcvAdapter

            rcvAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun updateFilterData(draftFilterData: DraftFilterData) {
        // Only the reference changes and the list is not refreshed, so the highlight moves at the
        // next notify.
        filterData = draftFilterData
    }

    fun showCustomDatePicker() {
        try {
            val dateRangePicker = DateRangePicker()
            // The picker starts from the filter's current range.
            dateRangePicker.setFromDate(filterData.fromDateToDate.fromDate)
            dateRangePicker.setToDate(filterData.fromDateToDate.toDate)
            dateRangePicker.show(context, object : DateRangePicker.DateRangeListener {

                override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                    filterData.timeType = EtimeType.OTHER
                    filterData.fromDateToDate = DateRange(fromDate, toDate)
                    adapter.notifyDataSetChanged()
                    onDone?.invoke(filterData)
                }
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
