package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CustomerBase {
    /**
     * MembershipID is a nullable Int, so an unset value stays null and is distinct from 0.
     */
    var MembershipID: Int? = null
    var MemberCardNo: String? = null
    var CustomerID: String? = null
    var CustomerName: String? = null
    var BranchID: String? = null
    var MemberLevelID: String? = null
    var Tel: String? = null
    var Email: String? = null
    var Address: String? = null
    var Description: String? = null
    var CreatedBy: String? = null
    var ModifiedBy: String? = null
    var CompanyName: String? = null
    var CompanyTaxCode: String? = null
    var AddressDistrict: String? = null
    var ExportDistrict: String? = null
    var AddressProvince: String? = null
    var ExportProvince: String? = null
    var AddressVillage: String? = null
    var ExportVillage: String? = null
    var CustomerCategoryID: String? = null
    var CustomerCode: String? = null
    var CustomerNameAbbr: String? = null
    var NormalizedTel: String? = null
    var StandardTel: String? = null
    var MembershipCode: String? = null
    var IdentifyNumber: String? = null
    /**
     * A new customer starts with Inactive false, Gender 0 and every date null.
     */
    var Inactive: Boolean = false
    var Gender: Int = 0
    var Birthday: Date? = null
    var CreatedDate: Date? = null
    var ModifiedDate: Date? = null
    var IsInviteUseFiveShop: Boolean = false
    /**
     * editMode starts at 0 and carries IgnoreColumn and IEditMode, unlike the other fields.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
