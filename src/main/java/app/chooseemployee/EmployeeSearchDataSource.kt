/*
 * Passes keyword, limit and offset straight to EmployeeDL's paged sales-employee query for the
 * presenter.
 */
package app.chooseemployee

import app.database.dl.EmployeeDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.Employee

/**
 * DataSource adapter bọc EmployeeDL.getSalesEmployeesPaging cho việc search & load more
 */
class EmployeeSearchDataSource : EmployeeDataSource {
    override fun searchEmployees(
        keyword: String,
        limit: Int,
        offset: Int
    ): List<Employee> {
        return try {
            EmployeeDL().getSalesEmployeesPaging(keyword, limit, offset)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // A failure is logged and returned as an empty page, so it looks the same as no
            // matches.
            emptyList()
        }
    }
}
