/*
 * Chooses and applies an automatic invoice-level discount to a sale invoice, and keeps the working
 * state between calls. Because it is Parcelable, that state can be saved and restored.
 * applyAutoPromotion first calls refreshPromotions, which fetches the date-based promotion list,
 * the auto-apply candidates and their line-level details. It then applies those details to lines
 * that have no promotion yet and tries the candidates in list order. appliedPromotionIds acts as
 * an exclusion list: it is sent to the auto-apply lookup and checked when choosing a candidate.
 * clearInvoicePromotion adds to that list when it removes an automatically applied promotion.
 */
package vn.com.cyretro.mshopsalephone.business

import android.os.Parcel
import android.os.Parcelable
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult
import vn.com.cyretro.mshopsalephone.enums.EnumMatcher
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class AutoPromotionBL(
    var saleFlow: ESaleFlow = ESaleFlow.SALE,
    private var promotions: MutableList<Promotion> = mutableListOf(),
    private val candidatePromotions: MutableList<Promotion> = mutableListOf(),
    val promotionDetails: MutableList<PromotionDetail> = mutableListOf(),
    val appliedPromotionIds: MutableList<String> = mutableListOf(),
    var invoiceDetailWrappers: MutableList<SAInvoiceDetailWrapper>? = null,
    var invoice: SAInvoice? = null,
) : Parcelable {

    /**
     * Outcome of applyAutoPromotion. Found holds a promotion the code did not apply, because the
     * invoice already carries a different one. Failed means an exception was logged. Done covers
     * every other ending.
     */
    sealed class PromotionResult<T>() {
        class PromotionResultFound<T>(val value: T) : PromotionResult<T>() {
        }

        class PromotionResultFailed<T> : PromotionResult<T>() {
        }

        class PromotionResultDone<T> : PromotionResult<T>() {
        }
    }

    /**
     * Serves as a cache: once the list is non-empty it is returned as is, whatever invoice is
     * passed. EDIT_DELIVERY uses today's date; other flows use the invoice's refDate and fall back
     * to now.
     */
    fun loadPromotions(invoice: SAInvoice): List<Promotion> {
        return if (this@AutoPromotionBL.promotions.isNotEmpty()) {
            this@AutoPromotionBL.promotions
        } else {
            val promotionDate: Date = if (this@AutoPromotionBL.saleFlow == ESaleFlow.EDIT_DELIVERY) {
                Date()
            } else {
                invoice.refDate ?: Date()
            }
            this@AutoPromotionBL.promotions.clear()
            this@AutoPromotionBL.promotions.addAll(
                PromotionManager.instance.getPromotionsByDate(promotionDate)
            )

            this@AutoPromotionBL.promotions
        }
    }

    /**
     * A promotion with a null ID is ignored. Repeated calls add duplicate IDs.
     */
    fun addAppliedPromotion(promotion: Promotion) {
        promotion.promotionID?.let { this@AutoPromotionBL.appliedPromotionIds.add(it) }
    }

    suspend fun applyAutoPromotion(data: SAInvoiceData): PromotionResult<Promotion> {
        try {
            // In a return flow without the permission, this returns before any refresh, so no
            // promotion state changes.
            if (this@AutoPromotionBL.saleFlow.isReturnFlow() && !RolePermissions.isPromotionOnReturnAllowed()) {
                return PromotionResult.PromotionResultDone()
            }

            this@AutoPromotionBL.refreshPromotions(data.saInvoice)

            // Keeps only lines whose detail has no promotion yet. A wrapper with a null
            // invoiceDetail is dropped.
            val availableWrappers =
                data.listDetailAll.filter { wrapper -> !(wrapper.invoiceDetail?.hasApplyPromotion() ?: return@filter false) }
            PromotionManager.instance
                .applyPromotionsToDetails(this@AutoPromotionBL.promotionDetails, availableWrappers)
            // Extra weight is recalculated here after the line-level promotions, and again after
            // the invoice promotion is set.
            SAInvoiceBL.getInstance().recalculateExtraWeight(data)

            val foundPromotion = findApplicablePromotion(data)
            foundPromotion?.let { promotion ->
                if (data.saInvoice.hasApplyPromotion() && data.saInvoice.promotionID != promotion.promotionID) {
                    return PromotionResult.PromotionResultFound(promotion)
                } else if (isPromotionApplied(promotion)) {
                    return PromotionResult.PromotionResultDone()
                } else {
                    PromotionManager.instance.setPromotionToInvoiceData(promotion, data)
                }
            }

            SAInvoiceBL.getInstance().recalculateExtraWeight(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return PromotionResult.PromotionResultFailed()
        }

        return PromotionResult.PromotionResultDone()
    }

    /**
     * Returns the first candidate, in refreshPromotions order, that meets all of these: it is an
     * invoice discount, it is not excluded, it passes validation, and it is not limited in scope
     * while the invoice has no customer. For example, a limited-scope promotion is skipped when
     * customerID is null or empty.
     */
    fun findApplicablePromotion(data: SAInvoiceData): Promotion? =
        candidatePromotions.firstOrNull { promotion ->
            val limitCustomerScope =
                data.saInvoice.customerID.isNullOrEmpty() && promotion.hasLimitScope()
            EnumMatcher.matches(promotion.promotionType, PromotionType2.DISCOUNT_FOR_INVOICE)
                    && !isPromotionApplied(promotion)
                    && PromotionManager.validatePromotion(
                data.saInvoice,
                data.listDetailAll,
                promotion
            ) == PromotionValidationResult.SUCCESS
                    && !limitCustomerScope
        }

    /**
     * The auto-apply lookup runs on the IO dispatcher. Exceptions are only logged, so the caller
     * then carries on with whatever lists are left.
     */
    suspend fun refreshPromotions(invoice: SAInvoice) {
        try {
            val promotionDate: Date = if (saleFlow == ESaleFlow.EDIT_DELIVERY) {
                Date()
            } else {
                invoice.refDate ?: Date()
            }

            val applicableAutoPromotions = withContext(Dispatchers.IO) {
                PromotionManager.instance
                    .getAutoApplyPromotions(invoice, promotionDate, appliedPromotionIds)
            }

            // Replaces the cache that loadPromotions and findInvoicePromotion read, so those calls
            // see the same date's list.
            promotions.clear()
            promotions.addAll(PromotionManager.instance.getPromotionsByDate(promotionDate))

            candidatePromotions.clear()
            promotionDetails.clear()
            // The lookup's first element fills the candidate list and its second fills the
            // line-level details.
            candidatePromotions.addAll(applicableAutoPromotions.first)
            promotionDetails.addAll(applicableAutoPromotions.second)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A null promotion or a null promotionID counts as not applied.
     */
    fun isPromotionApplied(promotion: Promotion?) =
        promotion?.promotionID?.let { promotionID -> appliedPromotionIds.any { it == promotionID } }
            ?: false

    /**
     * If the current invoice promotion was auto-applied, its ID is recorded so later automatic
     * runs skip it. The promotion is removed from data in every case.
     */
    fun clearInvoicePromotion(data: SAInvoiceData) {
        findInvoicePromotion(data.saInvoice)?.let { promotion ->
            if (PromotionManager.instance
                    .isAutoApplied(promotion, data.saInvoice)
            ) {
                promotion.promotionID?.let { appliedPromotionIds.add(it) }
            }
        }
        data.removePromotion()
    }

    /**
     * Keeps saleFlow and the cached promotions list, so loadPromotions still returns the old list
     * after a reset.
     */
    fun reset() {
        candidatePromotions.clear()
        promotionDetails.clear()
        appliedPromotionIds.clear()
        invoiceDetailWrappers = null
        invoice = null
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any change to one method
     * must be mirrored in the other.
     */
    companion object CREATOR : Parcelable.Creator<AutoPromotionBL> {
        override fun createFromParcel(parcel: Parcel): AutoPromotionBL {
            val saleFlow = ESaleFlow.valueOf(parcel.readString()!!)
            val promotions = mutableListOf<Promotion>().apply {
                repeat(parcel.readInt()) {
                    add(Promotion.CREATOR.createFromParcel(parcel))
                }
            }
            val candidatePromotions = mutableListOf<Promotion>().apply {
                repeat(parcel.readInt()) {
                    add(Promotion.CREATOR.createFromParcel(parcel))
                }
            }
            val promotionDetails = mutableListOf<PromotionDetail>().apply {
                repeat(parcel.readInt()) {
                    add(PromotionDetail.CREATOR.createFromParcel(parcel))
                }
            }

            // A null list read from the parcel becomes an empty list.
            val appliedPromotionIds = parcel.createStringArrayList() ?: mutableListOf()
            // A leading 1 means a count and the wrappers follow; 0 means the list was null.
            val invoiceDetailWrappers: MutableList<SAInvoiceDetailWrapper>? =
                if (parcel.readInt() != 0) mutableListOf<SAInvoiceDetailWrapper>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readParcelable(AutoPromotionBL::class.java.classLoader))
                    }
                } else {
                    null
                }
            val invoice: SAInvoice? = parcel.readParcelable(AutoPromotionBL::class.java.classLoader)

            return AutoPromotionBL(
                saleFlow,
                promotions,
                candidatePromotions,
                promotionDetails,
                appliedPromotionIds,
                invoiceDetailWrappers,
                invoice
            )
        }

        override fun newArray(size: Int): Array<AutoPromotionBL?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Matches on promotionID within the cached list from loadPromotions.
     */
    fun findInvoicePromotion(invoice: SAInvoice): Promotion? = loadPromotions(invoice).firstOrNull { it.promotionID == invoice.promotionID }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order: sale flow name, then three count-prefixed lists, the applied IDs, the flagged wrapper
     * list, and finally the invoice.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this@AutoPromotionBL.saleFlow.name)

        parcel.writeInt(this@AutoPromotionBL.promotions.count())
        this@AutoPromotionBL.promotions.forEach { it.writeToParcel(parcel, 0) }

        parcel.writeInt(this@AutoPromotionBL.candidatePromotions.count())
        this@AutoPromotionBL.candidatePromotions.forEach { it.writeToParcel(parcel, 0) }

        parcel.writeInt(this@AutoPromotionBL.promotionDetails.count())
        this@AutoPromotionBL.promotionDetails.forEach { it.writeToParcel(parcel, 0) }

        parcel.writeStringList(this@AutoPromotionBL.appliedPromotionIds)

        // Writes a presence flag before the count so that a null list and an empty list stay
        // distinct.
        this@AutoPromotionBL.invoiceDetailWrappers?.let { nonNullInvoiceDetailWrappers ->
            parcel.writeInt(1)

            parcel.writeInt(nonNullInvoiceDetailWrappers.count())
            nonNullInvoiceDetailWrappers.forEach { parcel.writeParcelable(it, flags) }
        } ?: parcel.writeInt(0)

        parcel.writeParcelable(this@AutoPromotionBL.invoice, flags)
    }
}
