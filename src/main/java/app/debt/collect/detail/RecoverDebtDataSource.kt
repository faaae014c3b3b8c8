/*
 * Data access for recovering customer debt: the card list, a customer's invoice debits, local
 * saving of deposit and receipt records with their detail lines, and a call that records the
 * recovery. Saves and the recovery report success as a Boolean; fetching debits and recovering are
 * suspend functions.
 */
package app.debt.collect.detail

import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtRequest

interface RecoverDebtDataSource {
    fun getCards():List<CardBase>
    suspend fun getCustomerReceiptDetails(param: GetCustomerReceiptDetailParam):ArrayList<SAInvoiceDebit>
    fun saveDeposit(deposit: BADeposit?, detail: ArrayList<BADepositDetail>?):Boolean
    fun saveReceipt(receipt: CAReceipt?, detail: ArrayList<CAReceiptDetail>?):Boolean
    suspend fun recoverDebt(param: RecoverDebtRequest):Boolean
}
