/*
 * Builds the employee list for pickers. Employees come from EmployeeDL, are sorted by name with
 * EmployeeNameComparator, and may be preceded by an "all" entry. Callers share one instance
 * through getInstance.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.EmployeeDL
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.Employee

class EmployeeBL
{
    fun getEmployees(hasAll : Boolean)  : List<Employee>
    {
        val empList = ArrayList(EmployeeDL().getEmployeesHasDesktopRole())

        empList.sortWith(EmployeeNameComparator())
        // When hasAll is set, an entry with a fixed ID and the localized common_label_all text
        // goes first, ahead of the sorted names.
        if (hasAll){
            val firstEmp = Employee()
            firstEmp.employeeID = "00000000-0000-0000-0000-000000000000"
            firstEmp.employeeName = AppResourceManager.getSharedInstance().getString(R.string.common_label_all)
            empList.add(0,firstEmp)
        }
        return empList
    }

    companion object EmployeeBLAccessor {
        private var instance: EmployeeBL? = null
        /**
         * The instance is made on the first call and reused after that.
         */
        fun getInstance(): EmployeeBL {
            if (EmployeeBL.instance == null) {
                EmployeeBL.instance = EmployeeBL()
            }
            return EmployeeBL.instance as EmployeeBL
        }
    }
}
