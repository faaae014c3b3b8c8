package vn.com.cyretro.mshopsalephone.entities.request.payment

import java.util.Date

import kc.a_2

class CreateQRCodeParam {
    /**
     * CompanyCode and BranchID are read from a_2 each time an instance is built.
     */
    var CompanyCode: String? = a_2.f()
    var AppId: String = "MSHOP"
    var BranchID: String? = a_2.b()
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
