/*
 * A filter panel that inflates its own layout when it is built. It lets the user choose which date
 * the delivery list filters by and which cashier to use, then passes both to onDone when confirm
 * is tapped. Callers must call setFilterAndCashiers before setupListeners, because the radio and
 * spinner setup read filterData and listCashier. Picking a radio writes dateType straight into the
 * InvoiceFilter the caller passed in, so the caller's own object changes. The cashier choice is
 * held in currentCashier until confirm.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout

import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.enums.DateFilterType

class DeliveryBookFilterView constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * If this is null, tapping confirm does nothing.
     */
    var onDone: ((InvoiceFilter, Employee?) -> Unit)? = null
    var currentCashier: Employee? = null
    /**
     * The view owns this list. setFilterAndCashiers replaces its contents instead of replacing the
     * list itself.
     */
    var listCashier = ArrayList<Employee>()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_delivery_book_filter, this, true)
    }

    /**
     * Reading this before setFilterAndCashiers throws UninitializedPropertyAccessException.
     */
    lateinit var filterData: InvoiceFilter

    fun setupListeners() {
        initSortRadios()
        initCashierSpinner()
        findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
            try {
                // onDone receives the same filterData instance the radios changed, not a copy.
                // Exceptions thrown by the callback are logged, not rethrown.
                onDone?.invoke(filterData, currentCashier)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private fun initSortRadios() {
        // The checked states are set before the group listener is attached on the next lines, so
        // setting the starting state does not write back into filterData. If dateType matches none
        // of the three values, no button is checked.
        findViewById<AppCompatRadioButton>(ViewIds.rbCreatedDate).isChecked =
            filterData.dateType == DateFilterType.CREATED_DATE

        findViewById<AppCompatRadioButton>(ViewIds.rbDeliveryDate).isChecked =
            filterData.dateType == DateFilterType.DELIVERY_DATE

        findViewById<AppCompatRadioButton>(ViewIds.rbInvoiceDate).isChecked =
            filterData.dateType == DateFilterType.FINISHED_DATE

        findViewById<RadioGroup>(ViewIds.radioGroupSortBy).setOnCheckedChangeListener { _, id ->
            val sort = when (id) {
                R.id.rbCreatedDate -> DateFilterType.CREATED_DATE
                R.id.rbDeliveryDate -> DateFilterType.DELIVERY_DATE
                R.id.rbInvoiceDate -> DateFilterType.FINISHED_DATE
                else -> return@setOnCheckedChangeListener
            }
            try {
                filterData.dateType = sort
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    private fun initCashierSpinner() {
        try {
            findViewById<MaterialSpinner>(ViewIds.spnCashier).setItemDataSource(object :
                MaterialSpinner.ItemDataSource<Employee> {
                override fun isItemSelected(item: Employee?): Boolean {
                    // Items match by employeeID alone. A null item compared with a null
                    // currentCashier counts as selected, because both sides are null.
                    return item?.employeeID == currentCashier?.employeeID
                }

                override fun getItemText(item: Employee?): String {
                    return item?.employeeName ?: ""
                }
            })
            // The spinner gets the view's own listCashier, which setFilterAndCashiers fills.
            findViewById<MaterialSpinner>(ViewIds.spnCashier).setItems(listCashier)
            findViewById<MaterialSpinner>(ViewIds.spnCashier).setOnItemSelectedListener {
                // An item that is not an Employee sets currentCashier to null.
                _, _, _, item -> currentCashier = item as? Employee
                findViewById<MaterialSpinner>(ViewIds.spnCashier).text = currentCashier?.employeeName
            }
            // Shows the name of the cashier chosen beforehand. If no cashier was chosen, the text
            // is set to null.
            findViewById<MaterialSpinner>(ViewIds.spnCashier).text = currentCashier?.employeeName
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun hideCashierSpinner() {
        try {
            // Only the cashier row is hidden. currentCashier is still passed to onDone.
            findViewById<LinearLayout>(ViewIds.llSpinnerCashier).visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun setFilterAndCashiers(filterData: InvoiceFilter, listCashier: List<Employee>, currentCashier: Employee?) {
        try {
            this.filterData = filterData
            // Clearing and then adding copies the caller's cashiers, so later changes to the
            // caller's list do not reach the spinner.
            this.listCashier.clear()
            this.listCashier.addAll(listCashier)
            this.currentCashier = currentCashier
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
