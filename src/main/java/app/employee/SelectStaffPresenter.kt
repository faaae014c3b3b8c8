/*
 * This is the presenter contract for the staff screen: one request to load employees.
 */
package app.employee

import app.base.mvp.Presenter

interface SelectStaffPresenter : Presenter{
    fun loadEmployees()
}
