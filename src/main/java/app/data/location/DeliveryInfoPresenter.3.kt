package app.data.location

import app.base.mvp.BasicPresenter
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeliveryInfoPresenter : BasicPresenter<DeliveryInfoHost>() {
    // Loads the post offices for the shop address and selects the first one
    private suspend fun PostOfficeLoader() {
        try {
            // A null vendor organization or a null OCMPartnerID falls back to "GHN", so the lookup
            // always gets a partner code.
            val ocmPartnerID = getSaInvoiceData().saInvoice.vendorOrganization?.OCMPartnerID ?: "GHN"
            // With no shop address the lookup runs with an empty ward code and district 0 instead
            // of being skipped.
            val wardCode = shopAddress?.ward_code ?: ""
            val districtId = shopAddress?.district_id ?: 0
            val newPostOffices = repository.loadPostOffices(ocmPartnerID, wardCode, districtId)
            // The old list is replaced only after the load returns. A thrown load leaves the
            // previous offices in place.
            postOffices.clear()
            postOffices.addAll(newPostOffices)
            // An empty result selects null.
            setSelectedPostOffice(postOffices.firstOrNull())
            withContext(Dispatchers.Main) {
                ReloadShipInfoCoroutine()
            }

        } catch (e: Exception) {
            // The view is reloaded only while one is attached.
            ExceptionLogger.logException(e)
            view?.apply {
                withContext(Dispatchers.Main) {
                    ReloadViewCoroutine()
                }
            }
        }
    }
}
