/*
 * Each call reads every employee through a new EmployeeDL, with no caching.
 */
package app.employee

import app.database.dl.EmployeeDL
import vn.com.cyretro.mshopsalephone.entities.model.Employee

class EmployeeRepository {
    fun getEmployees(): List<Employee> {
        return EmployeeDL().getAllEmployees()
    }
}
