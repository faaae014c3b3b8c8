package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceView
import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel

interface CustomerPointView: SaleInvoiceView {
    fun showPointsDialog()

    /**
     * Points are a whole number; fractional points cannot be passed.
     */
    fun setPointsToUse(points: Int)

    fun getMemberLevels() : ArrayList<MemberLevel>

    /**
     * May return null, so callers must handle a customer with no point info.
     */
    fun getPointInfo() : CustomerPointInfo?

    fun hidePointsDialog()

    fun refreshPoints()

    fun clearPointsInput()

    fun showPointsError(error: String)

    fun onPointsApplied()

    fun saveInvoice()

    /**
     * Marks whether the next saveInvoice keeps the invoice as a draft.
     */
    fun setSaveDraft(isSaveDraft: Boolean)

    /**
     * Sends the invoice as an order instead of saving it.
     */
    fun sendOrder()

    fun showLoading()

    /**
     * Reloads the customer's debt and point info shown on the screen.
     */
    fun refreshCustomerInfo()

    fun changeMemberLevel(memberLevelID: String)

    /**
     * Prepares the presenter's data for the invoice given to startSaleFlow, before the lists are
     * filled.
     */
    fun initDefaultData()
}
