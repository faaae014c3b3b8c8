/*
 * This screen lists employees for the user to pick one. initViews wires the toolbar's back icon
 * and asks the presenter to load. The presenter then calls showEmployees. A tap passes the
 * employee to the callback set by setOnStaffSelected and then pops this screen.
 */
package app.employee

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds as AppIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.entities.model.Employee

class SelectStaffFragment : NavigationFragment<SelectStaffPresenter>(), SelectStaffView,
    EmployeeClickListener {
    private var staffSelectedListener: ((Employee) -> Unit)? = null

    /**
     * Each call sets a new adapter and layout manager, replacing any earlier list.
     */
    override fun showEmployees(employeeList: List<Employee>) {
        val adapter = EmployeeAdapter(employeeList, this)
        requireView().findViewById<RecyclerView>(
            AppIds.rcvStaff
        ).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
    }

    override fun createPresenter(): SelectStaffPresenter {
        return SelectStaffPresenterImpl(this, EmployeeRepository())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_staff
    }

    fun setOnStaffSelected(listener: (Employee) -> Unit) {
        this.staffSelectedListener = listener
    }

    /**
     * The callback runs before pop, while this fragment is still shown. If no callback is set, the
     * screen just closes.
     */
    override fun onEmployeeClick(employee: Employee) {
        staffSelectedListener?.invoke(employee)
        navigator?.pop()
    }

    override fun initViews() {
        requireView().findViewById<MSToolBarView>(
            AppIds.toolbar
        ).setLeftIconClickListener { handleBack() }
        presenter?.loadEmployees()
    }

    override fun initListeners() {
        // No listeners needed
    }

}
