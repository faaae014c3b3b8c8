package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class NotificationBase {
    var BranchID: String? = null
    var ContentDetail: String? = null
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var DetailUri: String? = null
    var IsForceRead: Boolean = false
    var IsRead: Boolean = false
    var ListRefID: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var NotificationType: Int = 0
    /**
     * Nullable, unlike NotificationType, so a null status stays distinct from status 0.
     */
    var OldOrderStatus: Int? = null
    var OrderStatus: Int? = null
    var PushDate: Date? = null
    var RefNo: String? = null
    var SubContent: String? = null
    var Title: String? = null
    var VendorName: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * Key and ID default to empty strings, not null, so blank checks must cover both "" and null.
     */
    var NotificationKey: String? = ""

    var NotificationID: String? = ""
}
