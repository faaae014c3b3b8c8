package vn.com.cyretro.mshopsalephone.entities.request.payment

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CreateQRCodeParam {
    /**
     * CompanyCode and BranchID are read from SessionCache each time an instance is built.
     */
    var CompanyCode: String? = SessionCache.companyCode
    var AppId: String = "MSHOP"
    var BranchID: String? = SessionCache.branchId
    var TransactionDate: Date? = null
    var ClientResource: String = "Mobile"
    var FEVersion: String = "64.1.0.1000"
    var DeviceType: Int = 3
    /**
     * Sent as the string "03", not the enum name.
     */
    var PayType: String = EnumPayType.MERCHANDISER_LOCATION.value
    var JetPayTransactionData: JetPayTransactionData? =null
}
