/*
 * Captures one vendor record: identity and code, contact person, bank details, tax and
 * identification data, debt limit, shipping settings and audit fields. Nearly every property pairs
 * a column name with an identical Gson key. DueTime, Type and VendorType are capitalized,
 * unannotated Ints, so they carry no column mapping, and under Gson's default naming their keys
 * are their own names. Most text fields are nullable and default to null.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class VendorBase {
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "BankAccount")
    @SerializedName("BankAccount")
    var bankAccount: String? = null
    @ColumnMapping(columnName = "BankBranchName")
    @SerializedName("BankBranchName")
    var bankBranchName: String? = null
    @ColumnMapping(columnName = "BankName")
    @SerializedName("BankName")
    var bankName: String? = null
    @ColumnMapping(columnName = "ContactAddress")
    @SerializedName("ContactAddress")
    var contactAddress: String? = null
    @ColumnMapping(columnName = "ContactEmail")
    @SerializedName("ContactEmail")
    var contactEmail: String? = null
    @ColumnMapping(columnName = "ContactName")
    @SerializedName("ContactName")
    var contactName: String? = null
    @ColumnMapping(columnName = "ContactPrefix")
    @SerializedName("ContactPrefix")
    var contactPrefix: String? = null
    @ColumnMapping(columnName = "ContactTel")
    @SerializedName("ContactTel")
    var contactTel: String? = null
    @ColumnMapping(columnName = "ContactTitle")
    @SerializedName("ContactTitle")
    var contactTitle: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    /**
     * A non-null Int defaulting to 0, so a vendor built without one reports zero rather than null.
     */
    var DueTime = 0
    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null
    @ColumnMapping(columnName = "Fax")
    @SerializedName("Fax")
    var fax: String? = null
    @ColumnMapping(columnName = "IdentificationNumber")
    @SerializedName("IdentificationNumber")
    var identificationNumber: String? = null
    /**
     * Each Boolean flag here and below defaults to false when not supplied.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive = false
    @ColumnMapping(columnName = "IsConnected")
    @SerializedName("IsConnected")
    var isConnected = false
    /**
     * Kept separate from shippingAmount; nothing in this class links the two or checks one against
     * the other.
     */
    @ColumnMapping(columnName = "IsSameShippingAmount")
    @SerializedName("IsSameShippingAmount")
    var isSameShippingAmount = false
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem = false
    @ColumnMapping(columnName = "IssueBy")
    @SerializedName("IssueBy")
    var issueBy: String? = null
    @ColumnMapping(columnName = "IssueDate")
    @SerializedName("IssueDate")
    var issueDate: Date? = null
    @ColumnMapping(columnName = "ListService")
    @SerializedName("ListService")
    var listService: String? = null
    /**
     * A nullable Double with a null default, unlike shippingAmount's 0.0, so an absent debt limit
     * stays distinct from a limit of zero.
     */
    @ColumnMapping(columnName = "MaximizeDebtAmount")
    @SerializedName("MaximizeDebtAmount")
    var maximizeDebtAmount: Double? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "OCMPartnerID")
    @SerializedName("OCMPartnerID")
    var ocmPartnerID: String? = null
    @ColumnMapping(columnName = "ShippingAmount")
    @SerializedName("ShippingAmount")
    var shippingAmount = 0.0
    @ColumnMapping(columnName = "TaxCode")
    @SerializedName("TaxCode")
    var taxCode: String? = null
    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null
    /**
     * Type and VendorType are two separate Int fields, both defaulting to 0; nothing here keeps
     * them in step.
     */
    var Type = 0
    @ColumnMapping(columnName = "VendorCategoryID")
    @SerializedName("VendorCategoryID")
    var vendorCategoryID: String? = null
    @ColumnMapping(columnName = "VendorCode")
    @SerializedName("VendorCode")
    var vendorCode: String? = null
    /**
     * Nullable, so a newly built vendor has no ID until one is assigned.
     */
    @ColumnMapping(columnName = "VendorID")
    @SerializedName("VendorID")
    var vendorID: String? = null
    @ColumnMapping(columnName = "VendorName")
    @SerializedName("VendorName")
    var vendorName: String? = null
    var VendorType = 0

    /**
     * The only annotated property in this class without a SerializedName, so under Gson's default
     * naming its key is editMode.
     */
    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
