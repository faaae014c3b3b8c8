/*
 * Holds the loaded price policies plus a default one, applies a chosen policy's sale prices to
 * invoice lines, and can be passed between Android components as a Parcelable. reloadPricePolicies
 * refills the list with a fresh default first, followed by the policies visible to the user,
 * sorted by name. findPricePolicy returns the first policy linked to a customer category.
 * applyPricePolicy rewrites unit prices in place and returns the promoted lines whose price
 * changed.
 */
package vn.com.cyretro.mshopsalephone.business

import android.os.Parcel
import android.os.Parcelable
import app.database.dl.PricePolicyDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class PricePolicyBL(

    val pricePolicies: ArrayList<PricePolicy> = ArrayList(),

    var defaultPricePolicy: PricePolicy = PricePolicy(true)
) :
    Parcelable {

    /**
     * sort ds bảng giá theo tên
     */
    class NameComparator : java.util.Comparator<PricePolicy> {

        override fun compare(p1: PricePolicy, p2: PricePolicy): Int {
            // Compares names without case; compareValues places null names before non-null ones.
            return compareValues(p1.pricePolicyName?.toLowerCase(), p2.pricePolicyName?.toLowerCase())
        }
    }

    fun applyPricePolicy(
        details: List<SAInvoiceDetailWrapper>,
        saleFlow: ESaleFlow,
        pricePolicy: PricePolicy = defaultPricePolicy
    ): List<SAInvoiceDetailWrapper> {
        var pDetails = details

        // Outside quick return, only lines whose detail type is ITEM are repriced; all other lines
        // are left untouched.
        if (saleFlow != ESaleFlow.QUICK_RETURN) {
            pDetails = pDetails.filter { it.invoiceDetail?.refDetailType == ItemType.ITEM.value }
        }

        val skipDetails = ArrayList<SAInvoiceDetailWrapper>()

        for (detail in pDetails) {

            // Looks up the sale price for the line's item and unit under the chosen policy; a null
            // result leaves the line unchanged.
            val priceTemp = PricePolicyDL.getInstance()
                .getSalePriceWithPolicy(
                    detail.invoiceDetail?.inventoryItemID,
                    detail.invoiceDetail?.unitID,
                    pricePolicy.pricePolicyID
                )

            if (priceTemp != null) {
                if (detail.invoiceDetail?.unitPrice != priceTemp.salePrice) {

                    // A promoted line whose price changes is collected in the result, and its
                    // price is still overwritten below.
                    if (detail.invoiceDetail?.unitPrice != priceTemp.salePrice &&
                        detail.hasApplyPromotion()
                    ) {
                        skipDetails.add(detail)
                    }

                    // A null sale price leaves the existing unit price in place.
                    priceTemp.salePrice?.let { detail.invoiceDetail?.unitPrice = it }
                }
            }
        }

        return skipDetails
    }

    fun getPolicyList(): List<PricePolicy> {
        return pricePolicies
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so createFromParcel knows how many policies to read before
        // the default; the reader must follow this exact order.
        parcel.writeInt(pricePolicies.size)

        pricePolicies.forEach {
            it.writeToParcel(parcel, 0)
        }
        defaultPricePolicy.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricePolicyBL> {
        override fun createFromParcel(parcel: Parcel): PricePolicyBL {
            val size = parcel.readInt()
            val pricePolicies = ArrayList<PricePolicy>(size)
            repeat(size) {
                pricePolicies.add(PricePolicy.CREATOR.createFromParcel(parcel))
            }

            // The default policy is read last, matching the write order.
            val defaultPolicy = PricePolicy.CREATOR.createFromParcel(parcel)

            return PricePolicyBL(pricePolicies, defaultPolicy)
        }

        override fun newArray(size: Int): Array<PricePolicyBL?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * tìm bảng giá theo [customerCategoryID]
     */
    fun findPricePolicy(customerCategoryID : String?) : PricePolicy? {
        return try {
            // A null category gives null; otherwise the first policy whose category ids contain it
            // is returned, and any exception is logged and also gives null.
            customerCategoryID?.let {ccgID ->
                pricePolicies.find { it.customerCategoryIDs?.contains(ccgID) == true }
            }
        } catch (ex : Exception) {
            ExceptionLogger.logException(ex)

            null
        }
    }

    /**
     * generate mã bảng giá mới
     */
    fun generatePricePolicyCode(editMode: String?): String {
        // Returns "" when the data layer gives no id.
        return PricePolicyDL.getInstance().getLastestPricePolicyID(editMode) ?: ""
    }

    /**
     * reload lại danh sách bảng giá
     */
    fun reloadPricePolicies() {
        // This local variable shadows the property, so defaultPricePolicy itself is not replaced;
        // only the list gets a fresh default at index 0.
        val defaultPricePolicy = PricePolicy(true)

        pricePolicies.clear()
        pricePolicies.add(defaultPricePolicy)

        // System managers pass an empty employee filter; all other users pass their user id
        // wrapped in % signs.
        val employeeID = if (RolePermissions.isSystemManager()) { "" } else { "%${SessionCache.userId}%" }
        val branchID = SessionCache.branchId ?: ""
        // Only the loaded policies are sorted, so the default stays first.
        pricePolicies.addAll(PricePolicyDL.getInstance().getPricePolicies(employeeID, branchID).sortedWith(NameComparator()))
    }
}
