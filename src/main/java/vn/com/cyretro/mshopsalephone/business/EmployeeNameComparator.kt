/*
 * Orders employees by employeeName; compareValues puts null names first, and a null Employee
 * throws.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.Employee

internal class EmployeeNameComparator : Comparator<Employee?> {
    override fun compare(lhs: Employee?, rhs: Employee?): Int {
        return compareValues(lhs!!.employeeName, rhs!!.employeeName)
    }
}
