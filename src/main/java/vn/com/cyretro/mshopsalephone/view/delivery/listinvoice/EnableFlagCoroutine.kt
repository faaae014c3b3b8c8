/*
 * Returns EmployeeBL's employee list, requested with the flag true.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import vn.com.cyretro.mshopsalephone.business.EmployeeBL

internal suspend fun enableFlagCoroutine() =
    EmployeeBL.getInstance().getEmployees(true)
