/*
 * Holds a shipping-partner account's settings and audit stamps as plain mutable properties with no
 * behaviour.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

public class ShippingPartnerAccountBase {

    public var PartnerAccountID: String? = null
    public var VendorID: String? = null
    public var AccountName: String? = null
    public var BranchRegister: String? = null
    public var BranchIDs: String? = null
    public var Token: String? = null
    public var IsSameShippingAmount: Boolean = false
    /**
     * ShippingAmount and SortOrder are nullable, unlike the other numbers, so an unset value stays
     * null rather than reading as 0.
     */
    public var ShippingAmount: Double? = null
    public var SortOrder: Int? = null
    public var IsApplyAllBranch: Boolean = false
    public var CreatedDate: Date? = null
    public var CreatedBy: String? = null
    public var ModifiedDate: Date? = null
    public var ModifiedBy: String? = null
    public var IsConnected: Boolean = false

    /**
     * Named EditMode here, with a capital E, while the other classes use editMode.
     */
    @field:IgnoreColumn
    @field:IEditMode
    public var EditMode: Int = 0
}
