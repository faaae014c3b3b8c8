/*
 * Tells the user about a stock shortage for the lots in a LotResult and either blocks the action
 * or lets them continue. Callers must set data, and usually onContinue, before the view is built,
 * because initViews reads them directly. For an ExceedResult, lots are split by whether they carry
 * a lot ID, and the serial and lot outward policies choose between a deny form and a warning form.
 * In the deny form, a single accept button just closes the dialog. In the warning form, there are
 * cancel and accept buttons, and accept runs onContinue. The lots chosen are listed in a
 * RecyclerView through a LotAdapter.
 */
package app.invoice.amountdetail

import android.text.TextUtils
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.sale.adapter.LotAdapter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInStockByLot
import vn.com.cyretro.mshopsalephone.enums.OutwardPolicy
import vn.com.cyretro.mshopsalephone.enums.OutwardPolicy2
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ExceedInStockDialog : BaseDialogFragment() {
    /**
     * lateinit, so if initViews runs before it is set, the access throws. The catch in initViews
     * logs it and the dialog is left without its texts or list.
     */
    lateinit var data: CheckItemInStockBL.CheckResult.LotResult
    /**
     * Read only by the warning-form accept button. If it was never set, tapping that button throws
     * after the dismiss, and the error is logged.
     */
    lateinit var onContinue: () -> Unit
    /**
     * Replaced in initViews by the subset of data.lots that the chosen form should show.
     */
    private var items: List<InventoryItemInStockByLot> = arrayListOf()
    private val adapter = MultiTypeAdapter()
    /**
     * When true, the deny forms are skipped and the warning form with onContinue is always used.
     */
    var warningOnly: Boolean = false

    /* Function forms of the three properties above, for the callers that set them through functions. */
    @JvmName("setDataOf")
    fun setData(result: CheckItemInStockBL.CheckResult.LotResult?) {
        // A null result is ignored, so any earlier data is kept, or data stays unset.
        result?.let { data = it }
    }

    @JvmName("setWarningOnlyOf")
    fun setWarningOnly(value: Boolean) {
        warningOnly = value
    }

    @JvmName("setOnContinueOf")
    fun setOnContinue(callback: () -> Unit) {
        onContinue = callback
    }

    override fun initViews() {
        try {
            this.requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                try {
                    this.dismissAllowingStateLoss()
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            // A LotResult that is an ExceedResult goes through the policy checks. Any other
            // LotResult takes the else branch at the bottom.
            if (data is CheckItemInStockBL.CheckResult.ExceedResult) {
                // chia ra 2 nhom, 1 nhom ko co tha hoac co feature LotNumber
                var itemsNoLot = ArrayList<InventoryItemInStockByLot>()
                // TextUtils.isEmpty treats a null lotID like an empty one. So lots with lotIDs
                // null, "L1" and "" split into two without a lot and one with a lot.
                data.lots.forEach {
                    if (TextUtils.isEmpty(it.lotID))
                        itemsNoLot.add(it)
                }
                var itemsLot = ArrayList<InventoryItemInStockByLot>()
                data.lots.forEach {
                    if (!TextUtils.isEmpty(it.lotID))
                        itemsLot.add(it)
                }
                var serialPolicy = data.serialMode
                var lotPolicy = data.lotMode
                // Deny applies when serial policy is DENY_OUTWARD and at least one lot has no lot
                // ID, or when lot policy is DENY_OUTWARD and at least one has a lot ID. Example:
                // serial DENY_OUTWARD with only lot-ID items and lot not denying falls to the
                // warning form.
                if (((serialPolicy == OutwardPolicy.DENY_OUTWARD && itemsNoLot.isNotEmpty())
                                || (lotPolicy == OutwardPolicy2.DENY_OUTWARD && itemsLot.isNotEmpty()))
                        && !warningOnly) {
                    this.requireView().findViewById<TextView>(ViewIds.tvContent)?.text = ResourceUtils.getString2(R.string.exceed_in_stock_msg_deny)
                    this.requireView().findViewById<TextView>(ViewIds.tvCancel)?.isGone = true
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.text = ResourceUtils.getString2(R.string.common_label_accept)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.setBackgroundResource(R.drawable.selector_button_confirm_dialog_bottom)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.setOnClickListener {
                        try {
                            this.dismissAllowingStateLoss()
                            ViewUtils.disableForDelay(it)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                    // Shows only the lots the denying policy covers. Both denying shows all lots,
                    // serial alone shows the lots without IDs, and the last branch shows the lots
                    // with IDs. That last branch is reached only when the lot policy caused the
                    // deny.
                    items = if (serialPolicy == OutwardPolicy.DENY_OUTWARD && lotPolicy == OutwardPolicy2.DENY_OUTWARD) {
                        data.lots
                    } else if (serialPolicy == OutwardPolicy.DENY_OUTWARD) {
                        itemsNoLot
                    } else {
                        itemsLot
                    }
                } else {
                    this.requireView().findViewById<TextView>(ViewIds.tvContent)?.text = ResourceUtils.getString2(R.string.exceed_in_stock_msg_warning)
                    this.requireView().findViewById<TextView>(ViewIds.tvCancel)?.text = ResourceUtils.getString2(R.string.common_label_cancel)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.text = ResourceUtils.getString2(R.string.common_label_accept)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.setOnClickListener {
                        try {
                            this.dismissAllowingStateLoss()
                            // The dialog is dismissed before onContinue runs. If onContinue
                            // throws, the dialog is already closed and the error is only logged.
                            onContinue.invoke()
                            ViewUtils.disableForDelay(it)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                    items = data.lots
                }
            } else {
                // For a result that is not an ExceedResult, only warningOnly decides the form. The
                // lot policies are not checked here.
                if (warningOnly) {
                    this.requireView().findViewById<TextView>(ViewIds.tvContent)?.text = ResourceUtils.getString2(R.string.exceed_in_stock_msg_warning)
                    this.requireView().findViewById<TextView>(ViewIds.tvCancel)?.text = ResourceUtils.getString2(R.string.common_label_cancel)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.text = ResourceUtils.getString2(R.string.common_label_accept)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.setOnClickListener {
                        try {
                            this.dismissAllowingStateLoss()
                            onContinue.invoke()
                            ViewUtils.disableForDelay(it)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                } else {
                    // hiện tồn kho không đủ, vì empty nên key số seri => chỉ còn nút chấp nhận
                    this.requireView().findViewById<TextView>(ViewIds.tvContent)?.text = ResourceUtils.getString2(R.string.exceed_in_stock_msg_warning_serial)
                    this.requireView().findViewById<TextView>(ViewIds.tvCancel)?.isGone = true
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.text = ResourceUtils.getString2(R.string.common_label_accept)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.setBackgroundResource(R.drawable.selector_button_confirm_dialog_bottom)
                    this.requireView().findViewById<TextView>(ViewIds.tvAccept)?.setOnClickListener {
                        try {
                            this.dismissAllowingStateLoss()
                            ViewUtils.disableForDelay(it)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
                // Both forms in this branch list every lot unfiltered.
                items = data.lots
            }
            // The adapter is told whether the result is an ExceedResult. register is called on the
            // one shared adapter each time the view is built.
            adapter.register(InventoryItemInStockByLot::class.java, LotAdapter(data is CheckItemInStockBL.CheckResult.ExceedResult))
            adapter.setItems(items)
            requireView().findViewById<RecyclerView>(ViewIds.rcvItem)?.adapter = adapter
            requireView().findViewById<RecyclerView>(ViewIds.rcvItem)?.layoutManager = LinearLayoutManager(context)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_exceed_in_stock_warning
    }
}
