/*
 * Shows a dialog listing the unit conversions of one invoice line so the user can pick another
 * unit. setArguments must run before initViews, because it stores the line and the unit list.
 * initViews sorts that list, pre-selects an entry and hands the list to a MultiTypeAdapter with a
 * UnitAdapter registered. Tapping a row updates selectedUnit and refreshes the list. Done reports
 * the choice through onUnitChanged only when it differs from the line's current unit.
 */
package app.unit.change

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseDialogFragment
import app.resources.AppResourceManager
import app.unit.change.adapter.UnitAdapter
import app.util.ExceptionLogger
import app.util.toSearchKey
import com.github.salomonbrys.kotson.fromJson
import kotlinx.android.synthetic.main.dialog_change_unit.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class ChangeUnitDialog : BaseDialogFragment() {
    /**
     * Invoked from Done with the chosen unit; if it is unset, the choice is dropped.
     */
    var onUnitChanged: ((UnitConvert) -> Unit)? = null
    /**
     * Starts as the list entry whose unitID matches the invoice line, then tracks the last tapped
     * row; stays null if no entry matched and nothing was tapped.
     */
    var selectedUnit: UnitConvert? = null
    /**
     * Stays empty unless setArguments finds a list under KEY_LIST_UNIT.
     */
    private var unitList: ArrayList<UnitConvert> = arrayListOf()
    var invoiceDetailWrapper: SAInvoiceDetailWrapper? = null
        private set
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()

    override fun getLayoutResId(): Int {
        return R.layout.dialog_change_unit
    }

    /**
     * Khởi tạo view
     */
    override fun initViews() {
        // Lists of zero or one unit need no ordering. Otherwise the list is sorted by name key,
        // then the first sale unit is moved to index 0, e.g. sorted [A, B, C] with C as the sale
        // unit becomes [C, A, B].
        if (unitList.size > 1) {
            unitList.sortWith(UnitNameComparator())
            for (index in unitList.indices) {
                if (unitList[index].isSaleUnit) {
                    // Move a copy of the sale unit to the top of the list
                    val strDefaultUnit = GsonHelper.instance.gson.toJson(unitList[index])
                    unitList.removeAt(index)
                    unitList.add(0, GsonHelper.instance.gson.fromJson<UnitConvert>(strDefaultUnit))
                    // Stopping here keeps the loop from reading indices shifted by the removal,
                    // and lifts only one sale unit.
                    break
                }
            }
        }
        // Matched by unitID rather than identity, since entries come from a Bundle and the sale
        // unit is a fresh Gson copy.
        for (i in unitList) {
            if (i.unitID == invoiceDetailWrapper?.invoiceDetail?.unitID) {
                selectedUnit = i
                break
            }
        }
        tvTitle.text =
            AppResourceManager.instance.getString(R.string.change_unit_label_title)
        tvContent.text =
            "${invoiceDetailWrapper?.invoiceDetail?.inventoryItemName ?: ""} - ${invoiceDetailWrapper?.invoiceDetail?.unitName ?: ""}"
        tvCode.text = invoiceDetailWrapper?.invoiceDetail?.sKUCode
        adapter.register(UnitConvert::class.java, UnitAdapter(
            filterPredicate = {
                it.unitID == selectedUnit?.unitID
            }, onItemClick = {
                try {
                    // The adapter's filterPredicate reads selectedUnit, so rebinding every row
                    // moves the check mark to the tapped unit.
                    selectedUnit = it
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        ))
        adapter.setItems(unitList)

        rcvUnit.layoutManager = LinearLayoutManager(context)
        rcvUnit.setHasFixedSize(true)
        rcvUnit.adapter = adapter
        tvCancel.text = AppResourceManager.instance.getString(R.string.common_label_cancel)
        tvDone.text = AppResourceManager.instance.getString(R.string.common_label_done)
        tvCancel.setOnClickListener { dismiss() }
        tvDone.setOnClickListener {
            // Choosing the line's current unit again, or nothing at all, closes the dialog without
            // calling onUnitChanged.
            if (selectedUnit != null && invoiceDetailWrapper?.invoiceDetail?.unitID != selectedUnit?.unitID) {
                onUnitChanged?.invoke(selectedUnit!!)
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                // The window height follows its content.
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // This overrides the false set above, so a touch outside the dialog dismisses it.
                dialog.setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Read here so the data is in place before initViews; a missing ITEM leaves the wrapper
        // null and the header texts blank.
        this.invoiceDetailWrapper = args?.getParcelable("ITEM")
        args?.getParcelableArrayList<UnitConvert>("KEY_LIST_UNIT")?.let {
            unitList = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class UnitNameComparator : Comparator<UnitConvert> {
        override fun compare(o1: UnitConvert, o2: UnitConvert): Int {
            val unitOne = o1.unitName?.toSearchKey()
            val unitTwo = o2.unitName?.toSearchKey()
            // compareValues ranks a null key before any non-null one, so units without a name sort
            // first.
            return compareValues(unitOne, unitTwo)
        }

    }
}
