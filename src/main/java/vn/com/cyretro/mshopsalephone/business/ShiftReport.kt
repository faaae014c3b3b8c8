/*
 * Holds the totals for one shift: counts and amounts split by payment channel for sales, returns,
 * deliveries, deposits and payouts, plus the combined cash, card and bank figures derived from
 * them. ShiftReportBuilder fills it in, and every field starts at zero or null until then.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord

class ShiftReport {
    var openingCash: Double = 0.0
    /**
     * ShiftReportBuilder sets this to the same value as openingCash.
     */
    var reportOpeningCash: Double = 0.0
    /**
     * Stays null when no shift record could be loaded, and in that case every total stays zero.
     */
    var shiftRecord: ShiftRecord? = null
    var saleDebtCount: Int = 0
    var receiptCount: Int = 0
    var cardCount: Int = 0
    var cardAmount: Double = 0.0
    var totalCash: Double = 0.0
    var saleCash: Double = 0.0
    var saleCardAmount: Double = 0.0
    var saleWallet: Double = 0.0
    var saleOther: Double = 0.0
    var cashAmount: Double = 0.0
    var bankPayment: Double = 0.0
    var walletPayment: Double = 0.0
    var otherPayment: Double = 0.0
    var debitCash: Double = 0.0
    var totalRevenue: Double = 0.0
    var codAmount: Double = 0.0
    var totalBank: Double = 0.0
    var saleDebt: Double = 0.0
    var saleTransfer: Double = 0.0
    var codTransfer: Double = 0.0
    var depositCash: Double = 0.0
    var depositTransfer: Double = 0.0
    var depositCard: Double = 0.0
    var withdrawCard: Double = 0.0
    var withdrawCash: Double = 0.0
    var withdrawTransfer: Double = 0.0
    var returnTransfer: Double = 0.0
    var returnOther: Double = 0.0
    var returnCard: Double = 0.0
    var returnCash: Double = 0.0
}
