/*
 * Builds a ShiftReport for the shift held in AppSession. It loads that shift's invoices, invoice
 * payments, bank deposits, cash receipts, cash payments and bank withdrawals, then adds each
 * record into a report field chosen by its voucher type or payment type. buildShiftReport is the
 * entry point, and the three private add methods all accumulate into the same report object. The
 * combined totals are computed only after all three have run. Any exception is logged, and the
 * empty or partly filled report is returned instead.
 */
package vn.com.cyretro.mshopsalephone.business

import android.text.TextUtils
import kotlin.math.abs
import app.database.dl.BAWithdrawDL
import app.database.dl.CAPaymentDL
import app.database.dl.CAReceiptDL
import app.database.dl.SAInvoiceDao
import app.database.dl.ShiftRecordDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdraw
import vn.com.cyretro.mshopsalephone.entities.model.CAPayment
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType

class ShiftReportBuilder {

    /**
     * Pairs each invoice of the given voucher type with the payments whose refID equals the
     * invoice's refID. It returns an empty list when either input list is null. An invoice with no
     * matching payments still appears, with an empty payment list. Each invoice scans the whole
     * payment list, so the cost grows with the number of invoices times the number of payments.
     */
    private fun filterInvoicesByRefType(
        invoices: List<SAInvoice>?,
        payments: List<SAInvoicePayment>?,
        refType: VoucherType
    ): List<SAInvoiceData> {
        val filtered = mutableListOf<SAInvoiceData>()
        if (invoices != null && payments != null) {
            for (invoice in invoices) {
                if (invoice.refType == refType.value) {
                    val data = SAInvoiceData().apply {
                        saInvoice = invoice
                    }
                    val invoicePayments = arrayListOf<SAInvoicePayment>()
                    for (payment in payments) {
                        if (TextUtils.equals(payment.refID, invoice.refID)) {
                            invoicePayments.add(payment)
                        }
                    }
                    data.listPayment = invoicePayments
                    filtered.add(data)
                }
            }
        }
        return filtered
    }

    /**
     * Adds bank deposits and cash receipts into the report according to their voucher type. Other
     * types are ignored, and null lists add nothing.
     */
    private fun addDepositsAndReceipts(
        report: ShiftReport,
        deposits: List<BADeposit>?,
        receipts: List<CAReceipt>?
    ) {
        deposits?.forEach { deposit ->
            when (deposit.refType) {
                // Card debit and COD card deposits each add one to cardCount, the same counter
                // that card payments on sale and return invoices increment.
                VoucherType.CARD_DEBIT.value, VoucherType.COD_CARD.value -> {
                    report.cardCount += 1
                    report.cardAmount += deposit.totalAmount
                }
                VoucherType.DEPOSIT_CARD.value -> {
                    report.depositCard += deposit.totalAmount
                }
                VoucherType.COD_TRANSFER.value -> {
                    report.codTransfer += deposit.totalAmount
                }
                VoucherType.DEPOSIT_TRANSFER.value -> {
                    report.depositTransfer += deposit.totalAmount
                }
            }
        }

        receipts?.forEach { receipt ->
            when (receipt.refType) {
                // Debit cash and COD cash receipts are pooled into a single debitCash total.
                VoucherType.DEBIT_CASH.value, VoucherType.COD_CASH.value -> {
                    report.debitCash += receipt.totalAmount
                }
                VoucherType.DEPOSIT_CASH.value -> {
                    report.depositCash += receipt.totalAmount
                }
            }
        }
    }

    /**
     * Walks delivery, return and sale invoices in turn and adds each payment amount to a field
     * picked by its PaymentType; payment types not listed are dropped. The same PaymentType can
     * land in a different field depending on the invoice kind. For example, VOUCHER goes to
     * walletPayment for deliveries but to saleDebt for sales.
     */
    private fun addInvoicePaymentTotals(
        report: ShiftReport,
        invoices: List<SAInvoice>?,
        payments: List<SAInvoicePayment>?
    ) {
        // 1. Delivery Invoices
        for (dataInvoice in filterInvoicesByRefType(invoices, payments, VoucherType.DELIVERY)) {
            val invoice = dataInvoice.saInvoice
            
            // An uncollected COD delivery still has money owed, so its remaining amount goes to
            // codAmount.
            if (invoice.isCOD && !invoice.isReceiveCOD) {
                report.codAmount += invoice.remainAmount
            }

            // Only the first payment matching the exchange amount of a referenced invoice is skipped
            var isFirstPayment = true
            for (payment in dataInvoice.listPayment) {
                // A payment is skipped only when the flag is still set, the invoice references
                // another invoice, and the payment's absolute amount equals the absolute exchange
                // amount. For example, with exchangeAmount -50 and payments 50 and 50, the first
                // is skipped and the second is counted. The flag flips only on a skip, so earlier
                // non-matching payments do not use it up.
                if (!isFirstPayment || invoice.referenceRefNo?.isNotEmpty() != true || abs(payment.amount) != abs(invoice.exchangeAmount ?: 0.0)) {
                    when (PaymentType.fromValue(payment.paymentType)) {
                        PaymentType.CASH -> {
                            report.cashAmount += payment.amount
                        }
                        PaymentType.DEBIT -> {
                            report.bankPayment += payment.amount
                        }
                        PaymentType.VOUCHER -> {
                            report.walletPayment += payment.amount
                        }
                        PaymentType.POINT -> {
                            report.otherPayment += payment.amount
                        }
                        else -> {}
                    }
                } else {
                    isFirstPayment = false
                }
            }
        }

        // 2. Return Invoices
        for (dataInvoice in filterInvoicesByRefType(invoices, payments, VoucherType.RETURN_INVOICE)) {
            val invoice = dataInvoice.saInvoice

            for (payment in dataInvoice.listPayment) {
                // Unlike deliveries, this has no once-only flag. Every payment with sortOrder 0
                // whose absolute amount equals the invoice total, on an invoice that references
                // another, is skipped. A null sortOrder never matches, so such payments are always
                // counted.
                if ((payment.sortOrder == null || payment.sortOrder != 0) || invoice.referenceRefNo?.isNotEmpty() != true || abs(payment.amount) != abs(invoice.totalAmount)) {
                    when (PaymentType.fromValue(payment.paymentType)) {
                        PaymentType.CASH -> {
                            report.returnCash += payment.amount
                        }
                        PaymentType.DEBIT -> {
                            report.returnTransfer += payment.amount
                        }
                        // DECREASE_DEBT always lowers returnTransfer by the absolute amount, so a
                        // payment of 30 or -30 subtracts 30 either way.
                        PaymentType.DECREASE_DEBT -> {
                            report.returnTransfer -= abs(payment.amount)
                        }
                        PaymentType.CARD -> {
                            report.cardCount += 1
                            report.returnCard += payment.amount
                        }
                        PaymentType.TRANSFER -> {
                            report.returnOther += payment.amount
                        }
                        else -> {}
                    }
                }
            }
        }

        // 3. Sale Invoices
        for (dataInvoice in filterInvoicesByRefType(invoices, payments, VoucherType.SAINVOICE)) {
            // This counts sale invoices, including those that have no payments.
            report.receiptCount += 1
            for (payment in dataInvoice.listPayment) {
                when (PaymentType.fromValue(payment.paymentType)) {
                    PaymentType.CASH -> {
                        report.saleCash += payment.amount
                    }
                    PaymentType.POINT -> {
                        report.saleWallet += payment.amount
                    }
                    PaymentType.DEBIT -> {
                        report.saleTransfer += payment.amount
                    }
                    PaymentType.CARD -> {
                        report.cardCount += 1
                        report.saleCardAmount += payment.amount
                    }
                    PaymentType.VOUCHER -> {
                        // This counts VOUCHER payments rather than invoices, so one invoice with
                        // two voucher payments adds two.
                        report.saleDebtCount += 1
                        report.saleDebt += payment.amount
                    }
                    PaymentType.TRANSFER -> {
                        report.saleOther += payment.amount
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Adds card and transfer payouts from bank withdrawals, and cash payouts from cash payments. A
     * null totalAmount counts as zero, and other voucher types are ignored.
     */
    private fun addWithdrawAndPayoutTotals(
        report: ShiftReport,
        withdraws: List<BAWithdraw>?,
        payments: List<CAPayment>?
    ) {
        if (!withdraws.isNullOrEmpty()) {
            for (withdraw in withdraws) {
                when (withdraw.refType) {
                    VoucherType.DEPOSIT_PAY_OUT_BY_CARD.value -> {
                        report.withdrawCard += withdraw.totalAmount ?: 0.0
                    }
                    VoucherType.DEPOSIT_PAY_OUT_BY_TRANSFER.value -> {
                        report.withdrawTransfer += withdraw.totalAmount ?: 0.0
                    }
                }
            }
        }
        if (!payments.isNullOrEmpty()) {
            for (payment in payments) {
                when (payment.refType) {
                    VoucherType.DEPOSIT_PAY_OUT_BY_CASH.value -> {
                        report.withdrawCash += payment.totalAmount ?: 0.0
                    }
                }
            }
        }
    }

    /**
     * Resolves the current shift from AppSession, fetches its record by ID through ShiftRecordDL,
     * and fills the report from that shift's data. If there is no session shift or no record for
     * its ID, the report comes back with all totals at zero.
     */
    fun buildShiftReport(): ShiftReport {
        val report = ShiftReport()

        try {
            val shiftRecord = AppSession.shiftRecord
            val shiftRecordId = shiftRecord?.shiftRecordID

            report.shiftRecord = shiftRecordId?.let {
                ShiftRecordDL.getInstance().getShiftRecordByID(it)
            }

            report.shiftRecord?.let { shiftSession ->
                val saInvoices = SAInvoiceDao.getInstance()
                    .getAllByShiftRecordId(shiftSession.shiftRecordID ?: "")

                val saInvoicePayments = SAInvoiceDao.getInstance()
                    .getPaymentsByShiftRecordId(shiftSession.shiftRecordID ?: "")

                val baDeposits = CAReceiptDL().getBADeposits(shiftSession.shiftRecordID ?: "")
                val caReceipts = CAReceiptDL().getCAReceipts(shiftSession.shiftRecordID ?: "")
                // These two sources are loaded in full and then filtered in memory by shift ID,
                // whereas the other queries take the ID directly.
                val caPayments = CAPaymentDL.getInstance().cAPayments.filter { it.shiftRecordID == shiftSession.shiftRecordID }
                val baWithdraws = BAWithdrawDL.getInstance().getAllBAWithdraws().filter { it.shiftRecordID == shiftSession.shiftRecordID }

                // Each add call accumulates into its own fields, so their relative order does not
                // change the result. The combined totals below must come after all three.
                addDepositsAndReceipts(report, baDeposits, caReceipts)
                addWithdrawAndPayoutTotals(report, baWithdraws, caPayments)
                addInvoicePaymentTotals(report, saInvoices, saInvoicePayments)

                // Card-side total. For example, a card sale of 200, card deposits of 100 and a
                // depositCard of 50, minus a withdrawCard of 30, gives 320. Return card amounts
                // are added with whatever sign they carry.
                report.totalRevenue = report.saleCardAmount + report.returnCard + report.cardAmount + report.depositCard - report.withdrawCard
                // Cash total, covering sale, return, delivery and receipt cash minus cash payouts.
                // Return cash is added with its stored sign.
                report.totalCash = report.saleCash + report.returnCash + report.debitCash + report.depositCash + report.cashAmount - report.withdrawCash
                // Sums only POINT payments from sales and deliveries; the transfer fields are not
                // part of it.
                report.totalBank = report.saleWallet + report.otherPayment
                // Adds the shift's openingCashAmount to the cash total. For example, an opening
                // amount of 500 plus 1200 in cash gives 1700.
                report.openingCash = report.totalCash + shiftSession.openingCashAmount
                report.reportOpeningCash = report.openingCash
            }

        } catch (e: Exception) {
            // The exception is swallowed here, so the caller gets whichever fields were filled
            // before the error.
            ExceptionLogger.logException(e)
        }

        return report
    }
}
