/*
 * Shows a dialog with a ticking clock and a list of the weekday access windows taken from an
 * AccessTime, and tells a listener when the user presses accept. newInstance puts the AccessTime,
 * a Calendar and a confirm listener both into fields and into the argument bundle. initViews
 * restores any field that is still null from that bundle, fills the RecyclerView with one row per
 * allowed day, then draws the clock. The Clock made in updateClockViews drives the label updates
 * and is stopped either on accept or when the view is destroyed. initViews must run after the view
 * exists, since every step goes through requireView.
 */
package app.dialog.accesstime

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import java.io.Serializable
import java.util.Calendar
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.AccessTime
import vn.com.cyretro.mshopsalephone.entities.model.Clock
import vn.com.cyretro.mshopsalephone.entities.model.ItemAccessTime
import vn.com.cyretro.mshopsalephone.view.login.adapter.AccessTimeAdapter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * dialog hiển thị thời gian đăng nhập
 */

class AccessTimeDialog : BaseDialogFragment() {
    /**
     * Extends Serializable so the listener can be put in the argument bundle and come back when
     * the system recreates the dialog; the dialog itself is passed in so the caller can dismiss
     * it.
     */
    fun interface OnAccessTimeConfirmListener : Serializable {
        fun onAccessTimeConfirmed(dialog: AccessTimeDialog)
    }

    /**
     * Backing list shared with the adapter; initViews appends the built rows to it before handing
     * it to the adapter.
     */
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Set only once updateClockViews has both a context and a calendar; it stays null otherwise,
     * which the null-safe calls on accept and in onDestroyView allow for.
     */
    private var clock: Clock? = null
    private var dialogClickListener: OnAccessTimeConfirmListener? = null
    private var calendar: Calendar? = null
    private var accessTime: AccessTime? = null


    /**
     * update data đồng hồ
     */
    @SuppressLint("SimpleDateFormat")
    private fun updateClockViews() {
        // "HH" is the 24-hour field, as the allowed times use, so 14:05:09 shows as 14, 05 and 09;
        // a null calendar sets all three labels to null.
        requireView().findViewById<TextView>(ViewIds.tvHour).text =
            calendar?.let { DateFormat.format("HH", it.timeInMillis) }

        requireView().findViewById<TextView>(ViewIds.tvMinute).text =
            calendar?.let { DateFormat.format("mm", it.timeInMillis) }

        requireView().findViewById<TextView>(ViewIds.tvSecond).text=
            calendar?.let { DateFormat.format("ss", it.timeInMillis) }

        // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, so each branch picks the
        // matching label; with a null calendar no branch matches and the day label keeps what the
        // layout set.
        when (calendar?.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_monday)
            }
            Calendar.TUESDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_tuesday)
            }
            Calendar.WEDNESDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_wednesday)
            }
            Calendar.THURSDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_thursday)
            }
            Calendar.FRIDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_friday)
            }
            Calendar.SATURDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_saturday)
            }
            Calendar.SUNDAY -> {
                requireView().findViewById<TextView>(ViewIds.tvDay).text =
                    AppResourceManager.getResources()
                        .getString(R.string.common_label_sunday)
            }
        }
        // Without a context or a calendar no Clock is made, so no tick listener is added and the
        // labels stay as first drawn.
        if (context != null && calendar != null) {
            clock = calendar?.let { Clock(context!!, it) }
        }
        // Ticks refresh the hour, minute and second labels, so the day keeps what was drawn
        // when this method first ran.
        clock?.AddClockTickListner(object : Clock.OnClockTickListner {
            @SuppressLint("SimpleDateFormat")
            override fun onMinuteTick(calendar: Calendar?) {
                // Tick callbacks reach the labels through requireView, which throws once the view
                // is gone, so the clock has to be stopped before the view is destroyed.
                requireView().findViewById<TextView>(ViewIds.tvHour).text =
                    calendar?.let { DateFormat.format("HH", it.timeInMillis).toString() }
                requireView().findViewById<TextView>(ViewIds.tvMinute).text=
                    calendar?.let { DateFormat.format("mm", it.timeInMillis).toString() }
            }

            @SuppressLint("SimpleDateFormat")
            override fun onSecondTick(calendar: Calendar?) {
                requireView().findViewById<TextView>(ViewIds.tvSecond).text=
                    calendar?.let { DateFormat.format("ss", it.timeInMillis).toString() }
            }

        })
    }

    /**
     * tạo danh sách thời gian truy cập theo các ngày trong tuần
     */
    private fun buildAccessTimeItems(): MutableList<ItemAccessTime> {
        // Rows follow Monday-to-Sunday order and a day whose flag is false gets no row, so an
        // AccessTime allowing only Tuesday and Friday yields two rows; a null accessTime yields an
        // empty list.
        val items = mutableListOf<ItemAccessTime>()
        try {
            accessTime?.let {
                // The flag passed into each row is always true, since only allowed days reach the
                // add call.
                if (it.monday) {
                    items.add(
                        ItemAccessTime(
                            AppResourceManager.getResources()
                                .getString(R.string.common_label_monday),
                            it.monday, it.mondayStartTime, it.mondayEndTime
                        )
                    )
                }
                // Unlike the other days, this label comes from the fragment's context, so it is
                // null while the fragment is detached.
                if (it.tuesday) {
                    items.add(
                        ItemAccessTime(
                            context?.getString(R.string.common_label_tuesday),
                            it.tuesday, it.tuesdayStartTime, it.tuesdayEndTime
                        )
                    )
                }
                if (it.wednesday) {
                    items.add(
                        ItemAccessTime(
                            AppResourceManager.getResources()
                                .getString(R.string.common_label_wednesday),
                            it.wednesday, it.wednesdayStartTime, it.wednesdayEndTime
                        )
                    )
                }
                if (it.thursday) {
                    items.add(
                        ItemAccessTime(
                            AppResourceManager.getResources()
                                .getString(R.string.common_label_thursday),
                            it.thursday, it.thursdayStartTime, it.thursdayEndTime
                        )
                    )
                }
                if (it.friday) {
                    items.add(
                        ItemAccessTime(
                            AppResourceManager.getResources()
                                .getString(R.string.common_label_friday),
                            it.friday, it.fridayStartTime, it.fridayEndTime
                        )
                    )
                }
                if (it.saturday) {
                    items.add(
                        ItemAccessTime(
                            AppResourceManager.getResources()
                                .getString(R.string.common_label_saturday),
                            it.saturday, it.saturdayStartTime, it.saturdayEndTime
                        )
                    )
                }
                if (it.sunday) {
                    items.add(
                        ItemAccessTime(
                            AppResourceManager.getResources()
                                .getString(R.string.common_label_sunday),
                            it.sunday, it.sundayStartTime, it.sundayEndTime
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Rows added before the failure are kept and returned, so the list can be partial
            // rather than empty.
            ExceptionLogger.logException(e)
        }
        return items
    }

    /**
     * hiển thị giao diện và thiết lập sự kiện click
     */
    override fun initViews() {
        // Recreated by the system, the dialog takes the access time, calendar and listener back
        // from its arguments.
        accessTime = accessTime ?: arguments?.getString("accessTime")?.let { GsonHelper.gson.fromJson(it, AccessTime::class.java) }
        // Each Elvis keeps the value newInstance put in the field and reads the bundle only when
        // the field is null; a missing key casts to null.
        calendar = calendar ?: arguments?.getSerializable("calendar") as Calendar?
        dialogClickListener = dialogClickListener ?: arguments?.getSerializable("listener") as OnAccessTimeConfirmListener?
        adapter.register(ItemAccessTime::class.java, AccessTimeAdapter())
        // The ItemAccessTime adapter type is registered just before this, so the rows can be bound
        // once setItems hands them over.
        items.addAll(buildAccessTimeItems())
        adapter.setItems(items)
        // setHasFixedSize tells the RecyclerView that changes to its items do not change its own
        // size.
        requireView().findViewById<RecyclerView>(ViewIds.rcvTime).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.rcvTime).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rcvTime).adapter = adapter
        // Runs after the list is set up, so the clock labels are filled in and ticking starts
        // last.
        updateClockViews()

        // On accept the clock is stopped and dropped before the listener runs, so if the listener
        // dismisses the dialog, onDestroyView finds no clock to stop again.
        requireView().findViewById<TextView>(ViewIds.btnAccept).setOnClickListener {
            clock?.stopTick()
            clock = null
            dialogClickListener?.onAccessTimeConfirmed(this)
        }
    }

    /**
     * thiết lập width cho dialog
     */
    override fun getDialogWidth(): Int =
        activity?.let { (MISACommon.getScreenWidth(it) * 0.9).toInt() } ?: -1

    /**
     * tạo dialog
     */
    fun newInstance(
        accessTime: AccessTime?,
        calendar: Calendar?,
        dialogClickListener: OnAccessTimeConfirmListener?
    ): AccessTimeDialog {
        // Builds a fresh dialog and hands it the access time, the calendar and the listener
        // through its fields, and through its bundle for when the system recreates it.
        val args = Bundle()
        // Gson writes a null AccessTime as the text "null", which fromJson in initViews reads back
        // as null.
        args.putString("accessTime", GsonHelper.gson.toJson(accessTime))
        args.putSerializable("calendar", calendar)
        args.putSerializable("listener", dialogClickListener)
        // newInstance is a member, so callers need some dialog instance to reach it; it returns a
        // separate new dialog and leaves the receiver unchanged.
        val dialog = AccessTimeDialog()
        dialog.dialogClickListener = dialogClickListener
        dialog.calendar = calendar
        dialog.accessTime = accessTime
        // The fields serve the first show, while the bundle copy serves when the system recreates
        // the dialog and the fields start out null.
        dialog.arguments = args
        return dialog
    }

    /**
     * hủy giao diện dialog
     */
    override fun onDestroyView() {
        // Covers a dismissal where accept was never pressed; after accept the clock is already
        // null and this call does nothing.
        clock?.stopTick()
        super.onDestroyView()
    }

    /**
     * thiết lập layout của dialog
     */
    override fun getLayoutResId(): Int {
        // The layout must contain every view looked up through ViewIds here: the hour, minute,
        // second and day labels, the time list and the accept button.
        return R.layout.dialog_access_time
    }

}
