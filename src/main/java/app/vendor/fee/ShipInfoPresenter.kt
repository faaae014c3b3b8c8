package app.vendor.fee

import android.view.View
import app.ui.selection.FieldStyle
import app.util.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

internal class ShipInfoPresenter : FieldStyle() {
    private suspend fun loadServices(view: View) {
        try {
            // A missing view or a null result gives an empty list, so notifyServices still runs.
            val list = shipInfoViewOf(this)?.loadPostOffices() ?: arrayListOf()
            // Loading stays on the caller's dispatcher; only the view update switches to Main.
            withContext(Dispatchers.Main) {
                notifyServices(list, view)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    private suspend fun syncServices(view: View) {
        try {
            // Exact, case-sensitive match: only partner "GHN" loads shop addresses, and any other
            // or null partner loads branches.
            if(invoice().vendorOrganization?.oCMPartnerID == "GHN") {
                val address = shipInfoViewOf(this)?.loadShopAddresses() ?: arrayListOf()
                withContext(Dispatchers.Main){
                    try {
                        screenOf(this@ShipInfoPresenter)?.showShopAddresses(address, view)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            } else {
                val list = shipInfoViewOf(this)?.loadBranches() ?: arrayListOf()
                withContext(Dispatchers.Main){
                    try {
                        screenOf(this@ShipInfoPresenter)?.showBranches(list, view)
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
        } catch (e: Exception){
            e.logException()
        }
    }

    private suspend fun applyExtraServices(mapping: EcomMapping) {
        try{
            val response = interactorOf(this).getVendorInfo(vendorInfoParam())
            if(response != null){
                // Entries without success are dropped before they reach applyConnectedServices.
                val params = ArrayList(response.filter { it.success })
                applyConnectedServices(this, params)
                val serviceSelected = params.find { invoice().serviceID.equals(it.serviceID, true) }
                if(serviceSelected != null){
                    setExtraServicesOf(this, serviceSelected.extraServices)
                }
            }
        } catch (e: Exception) {
            // A failed lookup is only logged; the selection below still runs on the extra services
            // already held.
            e.logException()
        }
        val extraServices: List<ServiceExtend.ExtraService> = mapping
            .customDataObject?.serviceExtend?.extraServices ?: listOf()
        var isSelected = false
        // Every extra service is reset here: it is selected only when its ID appears in the
        // mapping, ignoring case.
        extraServicesOf(this)?.forEach {
            val extra = extraServices.any { itNew -> it.serviceID.equals(itNew.serviceID, true) }
            it.isSelected = extra
            if(extra) isSelected = true
        }
        // Nothing matched the mapping: fall back to the "TC" service.
        if(!isSelected)
            extraServicesOf(this)?.find { "TC".equals(it.serviceID, true) }?.isSelected = true

        val screen = screenOf(this)
        if (screen != null) {
            withContext(Dispatchers.Main){
                try {
                    screen.showExtraServices(extraServicesOf(this@ShipInfoPresenter)?.filter { it.isSelected })
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }
    }
}
