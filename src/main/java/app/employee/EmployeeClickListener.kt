/*
 * This callback receives the employee the user tapped in the list.
 */
package app.employee

import vn.com.cyretro.mshopsalephone.entities.model.Employee

interface EmployeeClickListener {
    fun onEmployeeClick(employee: Employee)
}
