/*
 * Supplies vendor data from two sources: a merged local vendor list read from the database layer
 * on the IO dispatcher, and fee and vendor-info lookups through the API service. Both network
 * methods treat an unsuccessful response and a thrown exception alike: the exception is logged and
 * the caller gets null. Vendor-info results for the "ghtk" partner are also given two extra
 * service options before being returned.
 */
package app.vendor.fee

import app.database.dl.VendorDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.response.CalculateFeeResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetVendorInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class VendorInfoRepository : VendorService {

    override suspend fun getVendors(): List<Vendor> {
        // If a vendor appears in both lists, distinctBy keeps the first one, so the partner entry
        // wins over the personal one with the same vendorID.
        return withContext(Dispatchers.IO) {
            // The partners, and the personal shippers that the partner query leaves out.
            (VendorDL.getInstance().partnerVendors + VendorDL.getInstance().personalVendors).distinctBy { it.vendorID }
        }
    }

    override suspend fun calculateFee(g1: GetVendorInfoParam): VendorConnectedService? {
        return try {
            val response: CalculateFeeResponse = ApiServiceImpl.getInstance().calculateFee(g1)
            // A response whose success flag is false returns null, the same as a failed call.
            if (response.success) response.data else null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    override suspend fun getVendorInfo(g1: GetVendorInfoParam): List<VendorConnectedService>? {
        return try {
            val response: GetVendorInfoResponse = ApiServiceImpl.getInstance().getVendorInfo(g1)
            if (response.success) {
                val listService = listOf(
                    ServiceExtend.ExtraService("TC", "Tiêu chuẩn", 0.0, "Tiêu chuẩn", true),
                    ServiceExtend.ExtraService("GTC", "Giá trị cao", 0.0, "Giá trị cao")
                )
                // GHTK services get the standard and high-value extra options appended
                response.data.onEach {
                    // The match ignores case, so "GHTK" also qualifies.
                    if ("ghtk".equals(it.partnerID,true)){
                        // onEach changes the response items in place and returns the same list.
                        it.extraServices =  NumberFormatter.firstNonNull(it.extraServices, emptyList()) + listService
                    }
                }
            } else null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }
}
