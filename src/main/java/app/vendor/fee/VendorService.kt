/*
 * Declares suspending operations for vendor data: listing vendors, and fetching a fee or the
 * connected services for a GetVendorInfoParam.
 */
package app.vendor.fee

import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

/**
 * Các use-case chính cho tính năng Vận chuyển (Shipping).
 */
interface VendorService {

    suspend fun getVendors(): List<Vendor>

    /**
     * Must be called from a coroutine, and its result is nullable, so callers must handle null.
     */
    suspend fun calculateFee(param: GetVendorInfoParam): VendorConnectedService?

    suspend fun getVendorInfo(param: GetVendorInfoParam): List<VendorConnectedService>?
}
