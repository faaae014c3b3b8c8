package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class VendorBase {
    var Address: String? = null
    var BankAccount: String? = null
    var BankBranchName: String? = null
    var BankName: String? = null
    var ContactAddress: String? = null
    var ContactEmail: String? = null
    var ContactName: String? = null
    var ContactPrefix: String? = null
    var ContactTel: String? = null
    var ContactTitle: String? = null
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    /**
     * An Int defaulting to 0, so an unset due time cannot be told apart from an explicit 0.
     */
    var DueTime = 0
    var Email: String? = null
    var Fax: String? = null
    var IdentificationNumber: String? = null
    var Inactive = false
    var IsConnected = false
    var IsSameShippingAmount = false
    var IsSystem = false
    var IssueBy: String? = null
    var IssueDate: Date? = null
    var ListService: String? = null
    /**
     * Nullable with a null default, unlike ShippingAmount, so an unset limit stays distinct from a
     * limit of zero.
     */
    var MaximizeDebtAmount: Double? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var OCMPartnerID: String? = null
    var ShippingAmount = 0.0
    var TaxCode: String? = null
    var Tel: String? = null
    var Type = 0
    var VendorCategoryID: String? = null
    var VendorCode: String? = null
    var VendorID: String? = null
    var VendorName: String? = null
    var VendorType = 0

    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
