/*
 * Holds the Comparator singletons used to sort invoices, unit conversions, promotions, invoice
 * detail lines and sales returns, along with getter properties that return them. Most treat a null
 * element as smallest. All replace missing fields with defaults (0, "", 0.0 or the current time)
 * before comparing. Most check full equality first, so that equal keys return 0.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import java.util.Comparator
import java.util.Date

import app.util.StringUtils

import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

object InvoiceComparators {
    /** This object itself, for callers that reach it as `InvoiceComparators.instance`. */
    @JvmField
    val instance: InvoiceComparators = this

    /**
     * Orders by InvoiceStatus STT ascending, then refDate, then refNo; a missing refDate counts as
     * now and a missing refNo as "". A paymentStatusDisplay with no status of its own reads as
     * ALL, whose STT is 0.
     */
    object InvoiceComparator : Comparator<SAInvoice> {
        /**
         * A null a sorts first. Once a is non-null, b is asserted non-null with !!. now is taken
         * once per call, so two missing refDates compare equal.
         */
        override fun compare(a: SAInvoice?, b: SAInvoice?): Int {
            if (a == null && b == null) {
                return 0
            } else if (a == null) {
                return -1
            }

            val now = Date()
            if (InvoiceStatus.fromValue(a.paymentStatusDisplay).getSTT() == InvoiceStatus.fromValue(b!!.paymentStatusDisplay).getSTT()
                && (a.refDate ?: now) == (b.refDate ?: now) && (a.refNo ?: "") == (b.refNo ?: "")
            ) {
                return 0
            }
            // Example: with equal STT and refDate, refNo "A01" against "A02" gives -1. A lower STT
            // gives -1 whatever the dates are.
            if (InvoiceStatus.fromValue(a.paymentStatusDisplay).getSTT() < InvoiceStatus.fromValue(b.paymentStatusDisplay).getSTT()
                || InvoiceStatus.fromValue(a.paymentStatusDisplay).getSTT() == InvoiceStatus.fromValue(b.paymentStatusDisplay).getSTT() && (a.refDate ?: now) < (b.refDate ?: now)
                || InvoiceStatus.fromValue(a.paymentStatusDisplay).getSTT() == InvoiceStatus.fromValue(b.paymentStatusDisplay).getSTT() && (a.refDate ?: now) == (b.refDate ?: now) && (a.refNo
                    ?: "") < (b.refNo ?: "")
            ) {
                return -1
            }

            return 1
        }
    }

    object UnitConvertComparator : Comparator<UnitConvert> {
        override fun compare(a: UnitConvert?, b: UnitConvert?): Int {
            if (a == null && b == null) {
                return 0
            } else if (a == null) {
                return -1
            }

            // A null unitName becomes "", which sorts before any non-empty key, so the order is
            // ascending by search key.
            val aSearchKey = a.unitName?.let { StringUtils.toSearchKey(it) } ?: ""
            val bSearchKey = b!!.unitName?.let { StringUtils.toSearchKey(it) } ?: ""
            if (aSearchKey == bSearchKey) {
                return 0
            }
            if (aSearchKey.compareTo(bSearchKey) > 0) {
                return 1
            }

            return -1
        }
    }

    object PromotionComparator : Comparator<Promotion> {

        override fun compare(a: Promotion?, b: Promotion?): Int {
            if (a == null && b == null) {
                return 0
            } else if (a == null) {
                return -1
            }

            // Sorts by promotionType descending, with null read as 0. For a of type 2 against b of
            // type 1 this returns -1, so type 2 comes first.
            if ((a.promotionType ?: 0) == (b!!.promotionType ?: 0)) {
                return 0
            }
            if ((a.promotionType ?: 0) < (b.promotionType ?: 0)) {
                return 1
            }

            return -1
        }
    }

    object InvoiceDetailPriceComparator : Comparator<SAInvoiceDetailWrapper> {
        override fun compare(a: SAInvoiceDetailWrapper, b: SAInvoiceDetailWrapper): Int {
            val aDetail = a.invoiceDetail
            val bDetail = b.invoiceDetail

            // The arguments are swapped so that the higher unitPrice comes first. A null detail or
            // price counts as 0.0, so 50.0 sorts before 20.0.
            return (bDetail?.unitPrice ?: 0.0).compareTo(aDetail?.unitPrice ?: 0.0)
        }
    }

    object InvoiceDetailOrderComparator : Comparator<SAInvoiceDetailWrapper> {
        override fun compare(a: SAInvoiceDetailWrapper, b: SAInvoiceDetailWrapper): Int {
            val aDetail = a.invoiceDetail
            val bDetail = b.invoiceDetail

            if ((aDetail?.refDetailType ?: 0) == (bDetail?.refDetailType ?: 0)
                && (aDetail?.sortOrder ?: 0) == (bDetail?.sortOrder ?: 0)
            ) {
                return 0
            }
            // Sorts by refDetailType descending, then sortOrder ascending. Types 2 and 1 put 2
            // first. Within one type, sortOrder 1 comes before 3.
            if ((aDetail?.refDetailType ?: 0) > (bDetail?.refDetailType ?: 0)
                || (aDetail?.refDetailType ?: 0) == (bDetail?.refDetailType ?: 0) && (aDetail?.sortOrder
                    ?: 0) < (bDetail?.sortOrder ?: 0)
            ) {
                return -1
            }

            return 1
        }
    }

    object SalesReturnComparator : Comparator<SASollaLio> {
        override fun compare(a: SASollaLio?, b: SASollaLio?): Int {
            if (a == null && b == null) {
                return 0
            } else if (a == null) {
                return -1
            }

            // Sorts newest first: refDate descending, then refNo descending. A missing refDate
            // counts as the current time, so it sorts ahead of past dates.
            val now = Date()
            if ((a.refDate ?: now) == (b!!.refDate ?: now) && (a.refNo ?: "") == (b.refNo ?: "")) {
                return 0
            }
            if ((a.refDate ?: now) < (b.refDate ?: now)
                || (a.refDate ?: now) == (b.refDate ?: now) && (a.refNo ?: "") < (b.refNo ?: "")
            ) {
                return 1
            }

            return -1
        }
    }

    /**
     * Each of these properties returns the same object singleton on every access.
     */
    val promotionComparator: Comparator<Promotion> get() = PromotionComparator

    val unitConvertComparator: Comparator<UnitConvert> get() = UnitConvertComparator

    val invoiceComparator: Comparator<SAInvoice> get() = InvoiceComparator

    /**
     * Returns the order comparator, not InvoiceDetailPriceComparator.
     */
    val invoiceDetailComparator: Comparator<SAInvoiceDetailWrapper> get() = InvoiceDetailOrderComparator

    val salesReturnComparator: Comparator<SASollaLio> get() = SalesReturnComparator
}
