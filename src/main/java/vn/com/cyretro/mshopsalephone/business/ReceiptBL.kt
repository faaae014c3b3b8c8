/*
 * Builds new cash receipt and bank deposit records, each with a one-line detail list, stamped with
 * the current session's user, branch, shift and time. It also saves a debt-recovery bundle and
 * asks for a debt slip to be printed. createReceipt and createDeposit make a header with a fresh
 * UUID in ADD edit mode. createReceiptDetails and createDepositDetails then copy that header's
 * refID and totalAmount, so the header must be built first. recoverDebt saves the receipt,
 * deposit, payment and withdraw in that fixed order and stops at the first failed save, optionally
 * inside one database transaction.
 */
package vn.com.cyretro.mshopsalephone.business

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import app.db.base.DatabaseManager
import app.database.dl.BADepositDL
import app.database.dl.BAWithdrawDL
import app.database.dl.CAPaymentDL
import app.database.dl.CAReceiptDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdraw
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdrawDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAPayment
import vn.com.cyretro.mshopsalephone.entities.model.CAPaymentDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class ReceiptBL {
    companion object{
        private var instance: ReceiptBL? = null

        fun getInstance(): ReceiptBL {
            // The object is created on the first call, and every later call returns that same
            // object.
            if (instance == null) instance = ReceiptBL()
            return instance as ReceiptBL
        }
    }

    /**
     * create a deposit object without details
     */
    fun createDeposit(
        contactId: String?, contactName: String?,
        refType: Int, reason: String, totalAmount: Double,
        cardId: String?, cardName: String?
    ): BADeposit {
        // The session is read once here. If loginObject is null, the employee and
        // created/modified-by fields stay null instead of failing.
        val sessionCache = SessionCache.instance
        val loginObject = sessionCache.loginObject
        // One Date object serves as refDate, createdDate and modifiedDate, so the three timestamps
        // match exactly.
        val currentDate = Date()
        val deposit = BADeposit()

        deposit.refID = MISACommon.generateUuid()
        deposit.refNo = ""
        deposit.refDate = currentDate
        deposit.refType = refType

        deposit.employeeID = loginObject?.userId
        deposit.employeeName = loginObject?.fullName
        deposit.shiftRecordID = AppSession.shiftRecord?.shiftRecordID

        deposit.branchID = sessionCache.branchId
        deposit.objectType = 0
        deposit.objectID = contactId
        deposit.objectName = contactName
        deposit.contactName = contactName
        deposit.totalAmount = totalAmount
        deposit.isCalculatorDebt = false

        // ADD edit mode marks the header as a new record rather than an edit of a stored one.
        deposit.editMode = EditMode.ADD.value
        deposit.reason = reason

        deposit.cardName = cardName // Tên thẻ
        deposit.cardID = cardId

        deposit.createdDate = currentDate
        deposit.modifiedDate = currentDate
        deposit.createdBy = loginObject?.fullName
        deposit.modifiedBy = loginObject?.fullName

        return deposit
    }

    /**
     * create a receipt object without details
     */
    fun createReceipt(contactId: String?, contactName: String?, refType: Int, reason: String, totalAmount: Double): CAReceipt {
        // Like createDeposit, but no card fields or objectType are set here.
        val sessionCache = SessionCache.instance
        val loginObject = sessionCache.loginObject
        val currentDate = Date()
        val receipt = CAReceipt()

        receipt.refID = MISACommon.generateUuid()
        receipt.branchID = sessionCache.branchId

        receipt.objectID = contactId
        receipt.contactName = contactName
        receipt.objectName = contactName

        receipt.totalAmount = totalAmount
        receipt.isCalculatorDebt = false

        receipt.refNo = ""
        receipt.refDate = currentDate
        receipt.employeeID = loginObject?.userId
        receipt.employeeName = loginObject?.fullName
        receipt.refType = refType
        receipt.shiftRecordID = AppSession.shiftRecord?.shiftRecordID
        receipt.editMode = EditMode.ADD.value

        receipt.reason = reason

        receipt.modifiedDate = currentDate
        receipt.modifiedBy = loginObject?.fullName
        receipt.createdBy = loginObject?.fullName
        receipt.createdDate = currentDate

        return receipt
    }

    /**
     * create the list of receipt details
     */
    fun createReceiptDetails(receipt: CAReceipt, description: String): ArrayList<CAReceiptDetail> {
        val details = ArrayList<CAReceiptDetail>()

        val detail = CAReceiptDetail()
        // The detail takes the header's refID, which links the two. Its amount is the whole total,
        // so a receipt of 150000 yields one detail of 150000.
        detail.refID = receipt.refID
        detail.amount = receipt.totalAmount

        detail.editMode = EditMode.ADD.value
        detail.refDetailID = MISACommon.generateUuid()

        detail.description = description

        details.add(detail)

        return details
    }

    /**
     * Unlike createReceiptDetails, this also sets sortOrder 0 and the audit fields from the
     * session. The single detail again carries the deposit's full totalAmount under its refID.
     */
    fun createDepositDetails(deposit: BADeposit, description: String): ArrayList<BADepositDetail> {
        val sessionCache = SessionCache.instance
        val loginObject = sessionCache.loginObject
        val currentDate = Date()
        val details = ArrayList<BADepositDetail>()

        val detail = BADepositDetail()
        detail.refID = deposit.refID
        detail.amount = deposit.totalAmount

        detail.editMode = EditMode.ADD.value
        detail.refDetailID = MISACommon.generateUuid()

        detail.description = description
        detail.sortOrder = 0
        detail.createdDate = currentDate
        detail.modifiedDate = currentDate
        detail.createdBy = loginObject?.fullName
        detail.modifiedBy = loginObject?.fullName

        details.add(detail)

        return details
    }

    /**
     * The setting check runs on the IO dispatcher. When no collect-debt print setting exists,
     * nothing is posted and the caller is not told.
     */
    suspend fun printDebt(printDebtData: PrintDebtData){
        withContext(Dispatchers.IO){
            if (PrintSettingManager.getCollectDebtSetting().hasSetting()) {
                // The print request goes to EventBus subscribers, so this method neither waits for
                // nor reports the printing itself.
                EventBus.getDefault().post(RequestPrintDebtEvent(printDebtData))
            }
        }
    }

    /**
     * Returns true only when every record present in recoverDebtData was saved. Null records are
     * skipped and count as success. Pass useTransaction false when the caller already owns an open
     * transaction.
     */
    fun recoverDebt(
        recoverDebtData: RecoverDebtData,
        useTransaction: Boolean = true
    ): Boolean {
        try {
            if (useTransaction) {
                DatabaseManager.getInstance().database.beginTransaction()
            }
            // Starts as true so that a bundle with no receipt does not count as a failure.
            var isSucceed = true
            val receipt: CAReceipt? = recoverDebtData.cAReceipt
            val receiptDetails: ArrayList<CAReceiptDetail>? = recoverDebtData.cAReceiptDetails

            if (receipt != null) {
                // Null detail lists become empty lists before conversion, so a header can be saved
                // with no details. The same trailing false flag goes to all four saves.
                isSucceed = CAReceiptDL().saveCAReceiptWithDetails(
                    InvoiceDetailUtils.toCAReceiptBase(receipt),
                    InvoiceDetailUtils
                        .toCAReceiptDetailBases(receiptDetails ?: arrayListOf()), false
                )
            }
            // An early return skips setTransactionSuccessful. The endTransaction in finally then
            // rolls back any records already saved in this transaction.
            if (!isSucceed) {
                return false
            }
            val deposit: BADeposit? = recoverDebtData.bADeposit
            val depositDetails: ArrayList<BADepositDetail>? =
                recoverDebtData.bADepositDetails

            if (deposit != null) {
                // The deposit is saved only after the receipt succeeded. Each later step depends
                // on every earlier one succeeding.
                isSucceed = BADepositDL().saveBADepositWithDetails(
                    InvoiceDetailUtils.toBADepositBase(deposit),
                    InvoiceDetailUtils.toBADepositDetailBases(
                        depositDetails ?: arrayListOf()
                    ), false
                )
            }
            if (!isSucceed) {
                return false
            }

            val payment: CAPayment? = recoverDebtData.cAPayment
            val paymentDetails: ArrayList<CAPaymentDetail>? =
                recoverDebtData.cAPaymentDetails

            if (payment != null) {
                // Payment and withdraw use the shared DL instances, while receipt and deposit
                // create a new DL object on each call.
                isSucceed = CAPaymentDL.getInstance().saveCAPayment(
                    InvoiceDetailUtils.toCAPaymentBase(payment),
                    InvoiceDetailUtils.toCAPaymentDetailBases(
                        paymentDetails ?: arrayListOf()
                    ), false
                )
            }
            if (!isSucceed) {
                return false
            }

            val withdraw: BAWithdraw? = recoverDebtData.bAWithdraw
            val withDetails: ArrayList<BAWithdrawDetail>? =
                recoverDebtData.bAWithdrawDetails

            if (withdraw != null) {
                isSucceed = BAWithdrawDL.getInstance().saveBAWithdraw(
                    InvoiceDetailUtils.toBAWithdrawBase(withdraw),
                    InvoiceDetailUtils.toBAWithdrawDetailBases(
                        withDetails ?: arrayListOf()
                    ), false
                )
            }
            if (!isSucceed) {
                return false
            }
            if (useTransaction) {
                // The transaction is marked successful only after all four steps have passed.
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
            return true
        } catch (e: Exception) {
            // Any exception from conversion or saving is logged and reported as false; it is not
            // rethrown.
            ExceptionLogger.logException(e)
            return false
        } finally {
            // This runs on every return and after any exception, so a transaction begun here is
            // always ended.
            if (useTransaction) {
                DatabaseManager.getInstance().database.endTransaction()
            }
        }
    }
}
