/*
 * Carries the filter chosen for the revenue-by-item report so it can be passed between screens in
 * a Parcel. writeToParcel and createFromParcel must keep the same field order: time type name, the
 * nested date range, view-by name, category ID, a presence flag with the detail value, then
 * category name.
 */
package vn.com.cyretro.mshopsalephone.view.revenue

import android.os.Parcel
import android.os.Parcelable
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import enums.ViewByType
import vn.com.cyretro.mshopsalephone.worker.extension.FromDateToDate

/**
 * Yêu cầu khi filter báo cáo doanh thu theo mặt hàng
 */
class RevenueByItemFilter(
    var filterTimeType: EtimeType = EtimeType.TODAY,
    var fromDateToDate: FromDateToDate = EtimeType.TODAY.fromDateAndToDate.run { FromDateToDate(fromDate, toDate) },
    var viewBy: ViewByType = ViewByType.MODEL,
    var categoryID: String? = "00000000-0000-0000-0000-000000000000",
    var isViewDetail: Boolean? = false,
    var categoryName: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are written by name and restored with valueOf, so a name that no longer exists in
        // the enum makes reading throw.
        parcel.writeString(filterTimeType.name)
        // The date range writes its own two values inline here, and the creator reads them back at
        // this same position.
        fromDateToDate.writeToParcel(parcel, flags)
        parcel.writeString(viewBy.name)
        parcel.writeString(categoryID)
        // Ghi cờ có giá trị (1) hay null (0) trước, rồi mới ghi giá trị
        val viewDetail = isViewDetail
        if (viewDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (viewDetail) 1 else 0)
        }
        parcel.writeString(categoryName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RevenueByItemFilter> {
        override fun createFromParcel(parcel: Parcel): RevenueByItemFilter {
            // Reads values in exactly the order they were written. For the detail flag, a first
            // int of 0 gives null; otherwise the next int decides, so 1 then 0 gives false.
            return RevenueByItemFilter(
                EtimeType.valueOf(parcel.readString()!!),
                FromDateToDate.CREATOR.createFromParcel(parcel),
                ViewByType.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RevenueByItemFilter?> {
            return arrayOfNulls(size)
        }
    }

}
