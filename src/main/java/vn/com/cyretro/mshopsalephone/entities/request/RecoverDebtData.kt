package vn.com.cyretro.mshopsalephone.entities.request

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdraw
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdrawDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAPayment
import vn.com.cyretro.mshopsalephone.entities.model.CAPaymentDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail

/**
 * Groups cash and bank vouchers, each header paired with the detail list below it; any pair may
 * stay null.
 */
class RecoverDebtData {
    var CAPayment: CAPayment? = null
    var CAPaymentDetails: ArrayList<CAPaymentDetail>? = null
    var CAReceipt: CAReceipt? = null
    var CAReceiptDetails: ArrayList<CAReceiptDetail>? = null
    var BAWithdraw: BAWithdraw? = null
    var BAWithdrawDetails: ArrayList<BAWithdrawDetail>? = null
    var BADeposit: BADeposit? = null
    var BADepositDetails: ArrayList<BADepositDetail>? = null
    /**
     * CustomerReceipt comes from this package, unlike the other imported model types.
     */
    var CustomerReceipts: ArrayList<CustomerReceipt>? = null
}
