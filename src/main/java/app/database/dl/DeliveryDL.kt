/*
 * Settles money owed on a sales invoice inside one database transaction, so that the invoice
 * update and its voucher are committed together or not at all. COD settlement saves the invoice
 * first, then writes either a cash receipt or a bank deposit to the shipping partner. Debt
 * recovery runs the other way: it records the recovery through ReceiptBL first, then saves the
 * invoice. Each step runs only if the previous one returned true, and the `result` flag decides
 * whether the transaction is committed.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.ReceiptBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import app.db.base.DatabaseManager
import app.resources.AppResourceManager
import app.util.logException

class DeliveryDL: BaseDL() {

    /**
     * Gửi tiền COD về đơn vị vận chuyển
     * @param data Chứng từ bán hàng
     * @param payMethod Kiểu thanh toán
     * @param card thẻ điện tử
     */
    fun settleCodDelivery(data: SAInvoiceData, payMethod: PaymentType, card: Card): Boolean {
        // Every write until endTransaction belongs to this transaction, including the nested
        // invoice and voucher saves.
        DatabaseManager.getInstance().database.beginTransaction()
        var result = false
        try {
            // Unpaid COD: what the partner hands over is what was left to collect.
            if (data.saInvoice.receiveAmount == 0.0) data.saInvoice.receiveAmount = data.saInvoice.remainAmountAtShopValue
            // Once received, nothing is left to collect at the shop.
            data.saInvoice.remainAmountAtShop = 0.0
            // If the invoice save returns false, no receipt or deposit is written and the
            // transaction is never marked successful.
            result = SAInvoiceDao.getInstance().saveInvoiceData(data, false)
            val invoice = data.saInvoice
            // The same partner text describes both the voucher header and its detail lines; a null
            // partner name becomes an empty string.
            val description = AppResourceManager.getInstance().getFormattedString(
                R.string.delivery_book_msg_receive_cod_of_shipping_partner,
                invoice.shippingPartnerName ?: ""
            )
            if (result) {
                // Cash produces a COD_CASH receipt; every other payment method goes to a bank
                // deposit instead.
                if (payMethod == PaymentType.CASH) {
                    val ca = ReceiptBL.getInstance()
                        .createReceipt(invoice.shippingPartnerID, invoice.shippingPartnerName, VoucherType.COD_CASH.value, description, invoice.receiveAmount)
                    val cards = ReceiptBL.getInstance().createReceiptDetails(ca, description)
                    result = CAReceiptDL()
                        .saveCAReceiptWithDetails(
                            InvoiceDetailUtils.toCAReceiptBase(ca),
                            InvoiceDetailUtils.toCAReceiptDetailBases(cards),
                            false
                        )
                } else {
                    val baDeposit = ReceiptBL.getInstance().createDeposit(
                        invoice.shippingPartnerID,
                        invoice.shippingPartnerName,
                        if (payMethod == PaymentType.TRANSFER)
                            VoucherType.COD_TRANSFER.value
                        else VoucherType.COD_CARD.value,
                        description,
                        invoice.receiveAmount,
                        card.cardID,
                        card.cardName)
                    val baDepositDetails = ReceiptBL.getInstance().createDepositDetails(baDeposit, description)
                    result = BADepositDL().saveBADepositWithDetails(
                        InvoiceDetailUtils.toBADepositBase(baDeposit),
                        InvoiceDetailUtils.toBADepositDetailBases(baDepositDetails),
                        false
                    )
                }
            }
            // The transaction is committed only when every step returned true; otherwise
            // endTransaction discards all writes.
            if (result) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (ex: Exception) {
            ex.logException()
            // Failures are logged and reported as false instead of being rethrown to the caller.
            result = false
        } finally {
            // Runs on every path, so the transaction is always closed, even after an exception.
            DatabaseManager.getInstance().database.endTransaction()
        }
        return result
    }

    /**
     * Thanh toán thu tiền công nợ
     * @param invoice Chứng từ bán hàng
     * @param receiveData Dữ liệu thanh toán công nợ
     */
    fun settleDebtRecovery(invoice: SAInvoiceData, receiveData: RecoverDebtData): Boolean {
        DatabaseManager.getInstance().database.beginTransaction()
        var result = false
        try {
            // Recovery comes first; the invoice is saved only if it succeeded.
            result = ReceiptBL.getInstance().recoverDebt(receiveData, false)
            if (result) {
                result = SAInvoiceDao.getInstance().saveInvoiceData(invoice, false)
            }
            if (result) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (ex: Exception) {
            ex.logException()
            result = false
        }finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return result
    }

    companion object {
        /**
         * Tạo một thể hiện duy nhất của DeliveryDL
         */
        private var instance: DeliveryDL? = null

        /**
         * The instance is created lazily on the first call and reused on later calls.
         */
        fun getInstance(): DeliveryDL {
            if (instance == null) {
                instance = DeliveryDL()
            }
            return instance as DeliveryDL
        }
    }
}
