/*
 * Carries a sale document's serial/IMEI lines for validation, with its type, branch and optional
 * references; each property uses one name for both its Gson JSON key and its ColumnMapping column.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ValidateSaleSerialParam(
    @field:ColumnMapping(columnName = "SerialItems") @field:SerializedName("SerialItems") var serialItems: MutableList<ValidateSerialImeiParam>,
    @field:ColumnMapping(columnName = "RefType") @field:SerializedName("RefType") var refType:Int,
    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID:String,
    @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID:String? = null,
    @field:ColumnMapping(columnName = "RefDate") @field:SerializedName("RefDate") var refDate: Date? = null,
    @field:ColumnMapping(columnName = "RefIDDelivery") @field:SerializedName("RefIDDelivery") var refIDDelivery:String?=null
)
