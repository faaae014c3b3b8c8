/*
 * Fetches one page of employees that match a keyword, given a limit and an offset.
 */
package app.chooseemployee

import vn.com.cyretro.mshopsalephone.entities.model.Employee

interface EmployeeDataSource {

    fun searchEmployees(keyword: String, limit: Int, offset: Int): List<Employee>

}
