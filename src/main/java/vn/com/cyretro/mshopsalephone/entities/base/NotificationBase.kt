/*
 * Holds one notification record as a mutable object whose properties pair a @ColumnMapping column
 * with a Gson @SerializedName key of the same spelling. It carries text, read flags, order status
 * values and timestamps. Gson can build it through the no-argument constructor that the
 * initializers provide, so any field absent from the JSON keeps its default.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class NotificationBase {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "ContentDetail")
    @SerializedName("ContentDetail")
    var contentDetail: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "DetailUri")
    @SerializedName("DetailUri")
    var detailUri: String? = null
    /**
     * Both read flags are non-null Booleans starting at false, so a notification with no flag data
     * reads as neither forced nor read.
     */
    @ColumnMapping(columnName = "IsForceRead")
    @SerializedName("IsForceRead")
    var isForceRead: Boolean = false
    @ColumnMapping(columnName = "IsRead")
    @SerializedName("IsRead")
    var isRead: Boolean = false
    @ColumnMapping(columnName = "ListRefID")
    @SerializedName("ListRefID")
    var listRefID: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    /**
     * Non-null with default 0, so a missing type and type 0 look the same; the two status fields
     * below are nullable instead.
     */
    @ColumnMapping(columnName = "NotificationType")
    @SerializedName("NotificationType")
    var notificationType: Int = 0
    /**
     * oldOrderStatus and orderStatus start as null rather than 0, so a notification can carry no
     * status at all, which callers can tell apart from a status of 0.
     */
    @ColumnMapping(columnName = "OldOrderStatus")
    @SerializedName("OldOrderStatus")
    var oldOrderStatus: Int? = null
    @ColumnMapping(columnName = "OrderStatus")
    @SerializedName("OrderStatus")
    var orderStatus: Int? = null
    @ColumnMapping(columnName = "PushDate")
    @SerializedName("PushDate")
    var pushDate: Date? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "SubContent")
    @SerializedName("SubContent")
    var subContent: String? = null
    @ColumnMapping(columnName = "Title")
    @SerializedName("Title")
    var title: String? = null
    @ColumnMapping(columnName = "VendorName")
    @SerializedName("VendorName")
    var vendorName: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * notificationKey and notificationID start as "" while the other string fields start as null,
     * so code that checks for null sees a difference between these two and the rest.
     */
    @ColumnMapping(columnName = "NotificationKey")
    @SerializedName("NotificationKey")
    var notificationKey: String? = ""

    @ColumnMapping(columnName = "NotificationID")
    @SerializedName("NotificationID")
    var notificationID: String? = ""
}
