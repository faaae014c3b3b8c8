package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

/**
 * Serial items are held in a mutable list. RefID, RefDate and RefIDDelivery default to null.
 */
data class ValidateSaleSerialParam(
    var SerialItems: MutableList<ValidateSerialImeiParam>,
    var RefType:Int,
    var BranchID:String,
    var RefID:String? = null,
    var RefDate: Date? = null,
    var RefIDDelivery:String?=null
)
