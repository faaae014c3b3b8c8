/*
 * Edits a discount, given as a rate or an amount, on either a whole sale invoice or one invoice
 * line, and picks the promotion reason from a searchable list. bindInvoice sets the target and the
 * data first. clearInputs then seeds discountValue and discountType from what is already stored,
 * setTotalAmount clamps and normalises each entered number, and setInvoiceNumber validates it and
 * writes the promotion to the bound target. Reasons are loaded on the IO dispatcher into
 * pickListAll, and typed keywords are debounced by 500 ms before they filter pickListAll into
 * pickListFiltered. All these steps share discountValue, discountType and promotionTarget.
 */
package app.sale.promotion

import android.os.Handler
import android.os.Looper
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit

class PromotionPresenter(view: DiscountView, val repository: PickListRepository) : BaseCoroutinePresenter<DiscountView>(view), SaleInvoiceView {

    /**
     * In setInvoiceNumber a non-blank name here replaces the typed text for validation. Searching
     * clears it when the keyword no longer matches it.
     */
    override var selectedPickList: CommonPickListBase? = null
        private set
    private var saleFlow: ESaleFlow = ESaleFlow.SALE
    private var promotionTarget: InvoiceTarget = InvoiceTarget.FOR_SAINVOICE
    /**
     * Replaced as a whole when reasons load, shrunk by addPickListItem, and checked for exact
     * names by isValidPromotionName.
     */
    private var pickListAll: ArrayList<CommonPickListBase> = mutableListOf<CommonPickListBase>() as ArrayList<CommonPickListBase>
    /**
     * Rebuilt on every search and exposed through pickListItems.
     */
    private var pickListFiltered: ArrayList<CommonPickListBase> = mutableListOf<CommonPickListBase>() as ArrayList<CommonPickListBase>
    private var discountType: DiscountType = DiscountType.DISCOUNT_RATE
    private var scopeOfApplication: PromotionLimit = PromotionLimit.ALL_ITEM
    private var saInvoiceData: SAInvoiceData? = null
    private var invoiceDetailWrapper: SAInvoiceDetailWrapper? = null
    /**
     * Holds a percent from 0 to 100 in rate mode or a money amount in amount mode, read back from
     * the formatted text that setTotalAmount shows.
     */
    private var discountValue: Double = 0.0
    /**
     * Only one search is pending at a time, because each new keyword cancels the previous timer.
     */
    private var timer: Timer? = null

    /**
     * With nothing bound, each read returns a new empty SAInvoiceData, so changes made to it are
     * not kept.
     */
    override val invoiceData: SAInvoiceData
        get() = saInvoiceData ?: SAInvoiceData()

    /**
     * Must run before the other methods, since promotionTarget picks the branch in resetForm,
     * setTotalAmount, clearInputs and setInvoiceNumber.
     */
    override fun bindInvoice(saleFlow: ESaleFlow, invoiceTarget: InvoiceTarget, invoiceData: SAInvoiceData?, detailWrapper: SAInvoiceDetailWrapper?) {
        this.saleFlow = saleFlow
        promotionTarget = invoiceTarget
        saInvoiceData = invoiceData
        invoiceDetailWrapper = detailWrapper
    }

    override fun setSelectedPickList(data: CommonPickListBase?) {
        selectedPickList = data
    }

    override fun validateInput(): Boolean {
        // True means a reason is required, so validatePromotion rejects a blank name.
        return AppSession.dbOptionValue.validateReasonPromotion
    }

    /**
     * The saved item is removed from both lists by equality, so it no longer appears in later
     * searches until reasons are reloaded.
     */
    override fun addPickListItem(data: CommonPickListBase) {
        repository.savePickList(data)
        pickListAll.remove(data)
        pickListFiltered.remove(data)
    }

    override val pickListItems: ArrayList<CommonPickListBase>
        get() = pickListFiltered

    override val invoiceTarget: InvoiceTarget
        get() = promotionTarget

    /**
     * Removes the promotion from the bound invoice or line and redisplays it. Any other target, or
     * unbound data, does nothing.
     */
    override fun resetForm() {
        when (promotionTarget) {
            InvoiceTarget.FOR_SAINVOICE -> {
                saInvoiceData?.apply {
                    removePromotion()
                    view?.showInvoiceData(this)
                }
            }
            InvoiceTarget.FOR_SAINVOICE_DETAIL -> {
                invoiceDetailWrapper?.apply {
                    removePromotion()
                    view?.showDetailWrapper(this)
                }
            }
            else -> {}
        }
    }

    override val value: Double
        get() = discountValue

    override var discountKind: DiscountType
        get() = discountType
        set(value) {
            discountType = value
        }

    /**
     * Debounces the search. A null text returns early and leaves any pending timer running.
     * Otherwise only the last keyword typed within 500 ms runs. The search is posted to the main
     * looper because TimerTask runs on the timer's own thread.
     */
    override fun showWarning(discountText: String?) {
        if (discountText == null) return
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post { showErrorMessage(discountText) }
            }
        }, 500L)
    }

    override fun setDiscountMode(mode: PromotionLimit) {
        try {
            // Stored for applyPromotionToInvoice, which checks it and copies its value into the
            // new Promotion.
            scopeOfApplication = mode
            view?.showMessage(mode.getTitle())
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setInvoiceNumber(promotionName: String) {
        //  Validate with the selected pick list name when one is selected
        var cloneName = promotionName
        // Only validation uses the selected name. Both apply calls below still receive the
        // original promotionName.
        if (selectedPickList?.pickListName.isNullOrBlank().not()) {
            cloneName = selectedPickList?.pickListName ?: ""
        }
        // False for a negative value, for zero (which also resets the form), and for a blank name
        // when a reason is required.
        if (validatePromotion(cloneName) == false) return
        when (promotionTarget) {
            InvoiceTarget.FOR_SAINVOICE_DETAIL -> {
                val detail = invoiceDetailWrapper
                if (detail != null) {
                    applyPromotionToDetail(discountValue, promotionName)
                    view?.showDetailWrapper(detail)
                }
            }
            InvoiceTarget.FOR_SAINVOICE -> {
                val invoice = saInvoiceData
                if (invoice != null) {
                    // The invoice is redisplayed only when the promotion was applied, not when no
                    // eligible item was found.
                    if(applyPromotionToInvoice(discountValue, promotionName))
                        view?.showInvoiceData(invoice)
                }
            }
            else -> {
            }
        }

    }

    override fun updateTotal() {
        // Only cancels a pending debounced search.
        timer?.cancel()
    }


    /**
     * Clamps the entry, shows it formatted, then parses the text back so discountValue matches the
     * shown precision. For example, rate 120 becomes 100. In amount mode on an invoice with item
     * total 500 and item discounts 200, the cap is 300, so an input of 350 becomes 300.
     */
    override fun setTotalAmount(discountNum: Double) {
        var discountText = ""
        when (discountType) {
            DiscountType.DISCOUNT_AMOUNT -> {
                when (promotionTarget) {
                    InvoiceTarget.FOR_SAINVOICE -> {
                        val totalItemAmount = saInvoiceData?.saInvoice?.totalItemAmount ?: 0.0
                        val totalItemDiscountAmount = saInvoiceData?.saInvoice?.totalItemDiscountAmount ?: 0.0
                        val totalAmount = totalItemAmount - totalItemDiscountAmount
                        discountValue = if (discountNum > abs(totalAmount)) totalAmount else discountNum
                    }
                    InvoiceTarget.FOR_SAINVOICE_DETAIL -> {
                        val unitPrice = invoiceDetailWrapper?.invoiceDetail?.unitPrice ?: 0.0
                        val quantity = invoiceDetailWrapper?.invoiceDetail?.quantity ?: 0.0
                        // Quantity is taken as absolute, so a line with unit price 50 and quantity
                        // -2 caps the amount at 100.
                        val detailAmount = unitPrice * abs(quantity)
                        discountValue = if (discountNum > abs(detailAmount)) detailAmount else discountNum
                    }
                    else -> {
                    }
                }
                discountText = NumberFormatter.formatAmount(discountValue)
            }
            DiscountType.DISCOUNT_RATE -> {
                // Only the upper bound is applied here. Negative rates pass through and are
                // rejected in validatePromotion.
                discountValue = if (discountNum >= 100) 100.0 else discountNum
                discountText = NumberFormatter.formatPrice(discountValue)
            }
            else -> {

            }
        }
        view?.showSuccess(discountText)
        // Parsed from the same text the view just received.
        discountValue = StringUtils.parseNumber(discountText, true)
    }

    /**
     * Seeds the form from stored values. Amount mode is chosen only when the stored rate is
     * exactly 0 and the amount is positive. Otherwise rate mode uses the stored rate, or 0 when
     * there is none. setTotalAmount then clamps and shows it, and a custom promotion's name is
     * passed to showError.
     */
    override fun clearInputs() {
        try {
            val saInvoice = saInvoiceData?.saInvoice
            when (promotionTarget) {
                InvoiceTarget.FOR_SAINVOICE -> {
                    //  Invoice Discount
                    if (saInvoice != null && saInvoice.discountRate == 0.0 && saInvoice.discountAmount > 0.0) {
                        discountValue = saInvoice.discountAmount
                        discountType = DiscountType.DISCOUNT_AMOUNT
                    } else {
                        discountValue = saInvoice?.discountRate ?: 0.0
                        discountType = DiscountType.DISCOUNT_RATE
                    }
                    setTotalAmount(discountValue)

                    if (saInvoice?.isUseCustomPromotion() == true) {
                        view?.showError(saInvoice.promotionName ?: "")
                    }
                }
                InvoiceTarget.FOR_SAINVOICE_DETAIL -> {
                    //  Detail discount
                    val invoiceDetail = invoiceDetailWrapper?.invoiceDetail
                    val discountAmount = invoiceDetail?.discountAmount ?: 0.0
                    if (invoiceDetail?.discountRate == 0.0 && discountAmount > 0) {
                        discountValue = discountAmount
                        discountType = DiscountType.DISCOUNT_AMOUNT
                    } else {
                        discountValue = invoiceDetail?.discountRate ?: 0.0
                        discountType = DiscountType.DISCOUNT_RATE
                    }
                    setTotalAmount(discountValue)
                    if (invoiceDetailWrapper?.invoiceDetail?.isUseCustomPromotion() == true) {
                        view?.showError(invoiceDetailWrapper?.invoiceDetail?.promotionName ?: "")
                    }
                }
                else -> {

                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows loading, loads reasons in the presenter's coroutine scope on the IO dispatcher, and
     * always hides loading on Main afterwards. If the load fails, the error is logged and
     * pickListAll keeps its previous contents.
     */
    override fun hideLoading() {
        try {
            view?.showLoading()
            launch {
                //  load the pick list items in the background
                try {
                    pickListAll = withContext(Dispatchers.IO) {
                        ArrayList<CommonPickListBase>(repository.getPromotionReasons())
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }


                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Rebuilds pickListFiltered from pickListAll using search keys made by
     * StringUtils.toSearchKey, then posts closeDialog to the main looper.
     */
    override fun showErrorMessage(keywordCloneX: String) {
        try {
            pickListFiltered.clear()
            var keyword = keywordCloneX
            keyword = StringUtils.toSearchKey(keyword)

            val pickName = selectedPickList?.pickListName?.let { StringUtils.toSearchKey(it) }
            // With no selection, pickName is null, so this comparison is true and the selection
            // stays null.
            if (keyword != pickName) {
                //  No match, remove last selected item
                selectedPickList = null
            }
            // Tests the raw text, so an empty keyword lists every reason. Otherwise a name is kept
            // when its search key contains the keyword's search key.
            if (keywordCloneX.isNotEmpty()) {
                var lastPickItem: CommonPickListBase?
                for (pickItem in pickListAll) {
                    lastPickItem = pickItem
                    val name = StringUtils.toSearchKey(lastPickItem.pickListName ?: "")
                    if (name.contains(keyword)) {
                        pickListFiltered.add(lastPickItem)
                    }
                }
            } else {
                pickListFiltered.addAll(pickListAll)
            }
            // The view call is posted to the main looper.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    try {
                        view?.closeDialog()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Replaces the line's promotion. In rate mode the amount is unitPrice × quantity × rate / 100,
     * for example 50 × 2 × 10 / 100 = 10. In amount mode the rate is zeroed and the amount is
     * stored as given.
     */
    fun applyPromotionToDetail(discountRate: Double, promotionName: String) {
        try {
            //  clear the current promotion of the detail
            invoiceDetailWrapper?.removePromotion()
            invoiceDetailWrapper?.invoiceDetail?.promotionName = promotionName
            when (discountType) {
                DiscountType.DISCOUNT_RATE -> {
                    invoiceDetailWrapper?.invoiceDetail?.discountRate = discountRate
                    invoiceDetailWrapper?.invoiceDetail?.discountAmount = (invoiceDetailWrapper?.invoiceDetail?.unitPrice
                            ?: 0.0) * (invoiceDetailWrapper?.invoiceDetail?.quantity ?: 0.0) * (discountRate / 100)
                }
                DiscountType.DISCOUNT_AMOUNT -> {
                    invoiceDetailWrapper?.invoiceDetail?.discountRate = 0.0
                    invoiceDetailWrapper?.invoiceDetail?.discountAmount = discountRate
                    // A return item in the quick-return flow stores the amount negated, so 30 is
                    // stored as -30.
                    if (invoiceDetailWrapper?.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value && saleFlow == ESaleFlow.QUICK_RETURN) {
                        invoiceDetailWrapper?.invoiceDetail?.discountAmount = discountRate * -1
                    }
                }
                else -> {

                }
            }

            //  If the invoice promotion applies to items without promotion, check any such item exists
            if (saInvoiceData?.saInvoice?.scopeOfApplication == PromotionLimit.ITEM_NOT_APPLY_PROMOTION.value) {
                val listDetailWrapperAll = saInvoiceData?.listDetailAll
                if (listDetailWrapperAll != null) {
                    var applyPromotionForMostItem = true
                    for (wrapper in listDetailWrapperAll) {
                        // A line counts as eligible only when it is a plain ITEM with neither a
                        // custom promotion nor one from isUsePromotionFromBE. Because of the ==
                        // false tests, a null detail is not eligible.
                        if ((wrapper?.invoiceDetail?.isUseCustomPromotion() == false
                                        && wrapper.invoiceDetail?.isUsePromotionFromBE() == false
                                        && wrapper.invoiceDetail?.refDetailType == ItemType.ITEM.value)) {
                            applyPromotionForMostItem = false
                            break
                        }
                    }
                    //  If no such item is left, remove the promotion of the invoice

                    if (applyPromotionForMostItem) {
                        saInvoiceData?.removePromotion()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns false only when the scope requires eligible items and none exist. If an exception is
     * thrown, it is logged and the method still returns true.
     */
    fun applyPromotionToInvoice(discountRate: Double, promotionName: String): Boolean {
        try {
            val detailWrapperAll = saInvoiceData?.listDetailAll ?: mutableListOf<SAInvoiceDetailWrapper>()
            //  If the promotion applies to items without promotion, check any such item exists
            if (scopeOfApplication == PromotionLimit.ITEM_NOT_APPLY_PROMOTION) {
                var applyPromotionForMostItem = true
                for (wrapper in detailWrapperAll) {
                    if ((wrapper?.invoiceDetail?.isUseCustomPromotion() == false
                                    && wrapper.invoiceDetail?.isUsePromotionFromBE() == false
                                    && wrapper.invoiceDetail?.refDetailType == ItemType.ITEM.value)) {
                        applyPromotionForMostItem = false
                        break
                    }
                }
                //  If no such item exists
                if (applyPromotionForMostItem) {
                    view?.showToast(ResourceUtils.getString(R.string.list_promotion_vc_warning_not_found_SAInvoiceDetail_not_promotion), MessageType.WARNING)
                    return false
                }
            }
            // Exactly one of rate or amount carries the value and the other is 0, according to
            // discountType.
            val promotion = Promotion()
            promotion.scopeOfApplication = scopeOfApplication.value
            promotion.promotionName = promotionName

            when (discountType) {
                DiscountType.DISCOUNT_RATE -> {
                    promotion.discountRate = discountRate
                    promotion.discountAmount = 0.0
                }
                DiscountType.DISCOUNT_AMOUNT -> {
                    promotion.discountRate = 0.0
                    promotion.discountAmount = discountRate
                }
                else -> {
                }
            }
            // The old invoice promotion is removed before PromotionManager applies the new one.
            saInvoiceData?.removePromotion()

            PromotionManager.setPromotionToInvoiceData(promotion, saInvoiceData)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return true
    }

    fun validatePromotion(promotionName: String): Boolean {
        // The value checks run before the name checks, so a zero discount resets the form whatever
        // name is given.
        if (discountValue < 0) {
            view?.showToast(AppResourceManager.getContext().getString(R.string.take_promotion_msg_validate_value), MessageType.WARNING)
            return false
        } else if (discountValue == 0.0) {
            resetForm()
            return false
        }
        //  A blank promotion reason is valid only if no reason is required
        if (promotionName.isBlank()) {
            return if (!validateInput()) {
                true
            } else {
                view?.showToast(AppResourceManager.getContext().getString(R.string.take_promotion_msg_validate), MessageType.WARNING)
                false
            }
        }
        //  Validate promotionName
        val promotion = isValidPromotionName(promotionName.trim())
        if (!promotion) {
            view?.showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
            return false
        }
        return true
    }

    /**
     * Matches names exactly and case-sensitively against pickListAll. An unknown name is accepted
     * only if repository.createPickList returns true.
     */
    private fun isValidPromotionName(promotionName: String): Boolean {
        // check exists promotionName in pickListAll
        val anyMatch = pickListAll.any { pickListIt -> pickListIt.pickListName?.equals(promotionName) == true }
        //  If not exists, let the repository handle the new name
        return if (!anyMatch) {
            repository.createPickList(promotionName)
        } else true
    }

}
