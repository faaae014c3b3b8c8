/*
 * Declares, as an MvpView, the operations of a category picker bound to a customer: progress
 * display, filling popup menu items, marking a selected category within the full list, and save
 * and cancel actions.
 */
package app.customer.add

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory

interface CustomerCategoryPresenter : MvpView {
    fun setCustomer(customer: Customer)
    fun clearSelection()
    fun showProgress()
    fun showDefaultCategory()
    fun setCustomerItems(categoryItems: ArrayList<PopupMenuItem>)
    /**
     * The selected category is nullable, but the full list is not.
     */
    fun updateCategoryList(selectedCategory: CustomerCategory?, allCategories: List<CustomerCategory>)
    fun onSaveClicked()
    fun onCancelClicked()
    fun refreshView()
}
