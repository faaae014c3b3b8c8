/*
 * Binds price policies to a spinner popup: it marks the presenter's current policy as selected,
 * labels each entry, and applies a tapped policy before closing the popup.
 */
package h.a.a.a.invoice

import app.util.ResourceUtils
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy

class PricePolicyItemCallback(
    private val popup: SpinnerPopup,
    private val fragment: SaleInvoiceBaseFragment<*>,
) : SpinnerAdapter.ItemCallback<PricePolicy> {

    /**
     * Matching is by pricePolicyID. With no presenter or current policy, an entry whose ID is null
     * counts as selected.
     */
    override fun isSelected(policy: PricePolicy): Boolean =
        policy.pricePolicyID == SaleInvoiceBaseFragment.presenterOf(fragment)?.getPricePolicy()?.pricePolicyID

    override fun getLabel(policy: PricePolicy): String =
        policy.pricePolicyName ?: ResourceUtils.getString2(R.string.price_policy_no_select)

    override fun onItemClick(policy: PricePolicy) {
        SaleInvoiceBaseFragment.presenterOf(fragment)?.applyPolicy(policy)
        popup.dismiss()
    }
}
