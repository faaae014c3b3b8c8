/*
 * Loads employees synchronously from the repository and keeps them. The view gets them only when
 * the list is non-empty, so an empty result leaves the view untouched.
 */
package app.employee

import app.base.mvp.BaseCoroutinePresenter
import vn.com.cyretro.mshopsalephone.entities.model.Employee

class SelectStaffPresenterImpl(view: SelectStaffView, private val repository: EmployeeRepository) : BaseCoroutinePresenter<SelectStaffView>(view),
    SelectStaffPresenter {
    private var employees: List<Employee>? = null

    override fun loadEmployees() {
        employees = repository.getEmployees()
        if (employees?.isNotEmpty() == true) {
            view?.showEmployees(employees!!)
        }
    }
}
