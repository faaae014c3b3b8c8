/*
 * Holds basic customer identity, grouping fields and a birthday as constructor properties.
 * Nullable defaults let it be created empty for mapping or filled directly. The field-targeted
 * annotations put the column and JSON keys on the backing fields.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class CustomerInfo(
    @field:ColumnMapping(columnName = "CustomerID") @field:SerializedName("CustomerID") var customerID: String? = null,
    @field:ColumnMapping(columnName = "CustomerName") @field:SerializedName("CustomerName") var customerName: String? = null,
    @field:ColumnMapping(columnName = "CustomerCategoryID") @field:SerializedName("CustomerCategoryID") var customerCategoryID: String? = null,
    @field:ColumnMapping(columnName = "MemberLevelID") @field:SerializedName("MemberLevelID") var memberLevelID: String? = null,
    @field:ColumnMapping(columnName = "Birthday") @field:SerializedName("Birthday") var birthday: Date? = null
)
