package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.PriceSAInvoiceWithPolicy
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Data Layer for PricePolicy
 */
class PricePolicyDL : BaseDL() {
    
    /**
     * Price policies available for the customer and branch.
     */
    fun getPricePolicies(customerId: String?, branchId: String?): List<PricePolicy> {
        // None of these queries catch errors. The branch goes first and the customer second, the
        // reverse of the argument order.
        val params = ArrayList(listOf(branchId, customerId))
        val data = baseDao.excuteDataTable(
            "dbo.GetPolicyPriceAvailable",
            params,
            PricePolicy::class.java
        )
        return data
    }
    
    /**
     * ID of the latest price policy for the customer, or null when there is none.
     */
    fun getLastestPricePolicyID(customerId: String?): String? {
        // The session user's ID is sent with the customer, so the result also depends on who is
        // logged in.
        val params = arrayListOf(
            StringUtils.nullToEmpty(customerId),
            StringUtils.nullToEmpty(SessionCache.userId)
        )
        
        val data = baseDao.excuteDataTable(
            "dbo.Proc_GetPricePolicyIDLastestByCustomerID",
            params,
            PricePolicy::class.java
        )
        // Only the first row is used.
        if (data != null && data.isNotEmpty()) {
            val policy = data[0]
            return policy?.pricePolicyID
        }
        return null
    }
    
    /**
     * Sale price of an item under the price policy, or null when there is none.
     */
    fun getPriceSAInvoiceWithPrice(branchId: String?, warehouseId: String?, inventoryItemId: String?): PriceSAInvoiceWithPolicy? {
        // A null argument is sent as an empty string. The order is item, branch, then warehouse,
        // which differs from the argument order.
        val params = arrayListOf(inventoryItemId ?: "", branchId ?: "", warehouseId ?: "")
        val data = baseDao.excuteDataTable(
            "dbo.Proc_SelectSalePriceByInventoryItemPricePolicy",
            params,
            PriceSAInvoiceWithPolicy::class.java
        )
        if (data != null && data.isNotEmpty()) {
            return data[0]
        }
        return null
    }
    
    /**
     * Price of the item in the given unit under the price policy, or null when the policy sets
     * none for that item and unit. A null argument is sent as an empty string.
     */
    fun getSalePriceWithPolicy(inventoryItemId: String?, unitId: String?, pricePolicyId: String?): PriceSAInvoiceWithPolicy? {
        val params = arrayListOf(inventoryItemId ?: "", unitId ?: "", pricePolicyId ?: "")
        val data = baseDao.excuteDataTable(
            "dbo.Proc_SelectSalePriceByPricePolicyDetail",
            params,
            PriceSAInvoiceWithPolicy::class.java
        )
        if (data != null && data.isNotEmpty()) {
            return data[0]
        }
        return null
    }
    
    companion object {
        private var INSTANCE: PricePolicyDL? = null
        
        fun getInstance(): PricePolicyDL {
            if (INSTANCE == null) {
                INSTANCE = PricePolicyDL()
            }
            return INSTANCE as PricePolicyDL
        }
    }
}
