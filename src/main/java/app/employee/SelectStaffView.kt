/*
 * This view contract receives the employee list to display.
 */
package app.employee

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Employee

interface SelectStaffView : MvpView {
    fun showEmployees(employeeList: List<Employee>)
}
