/*
 * View side of the employee search, which receives ready-built list rows to display.
 */
package app.chooseemployee

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList

interface EmployeeListView : MvpView {

    fun showItems(itemList: ItemList)

}
