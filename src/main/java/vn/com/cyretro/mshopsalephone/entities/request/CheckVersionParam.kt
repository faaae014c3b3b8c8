/*
 * Version-check request with constant product, client type and versions; company and branch come
 * from SessionCache at construction, or empty when null.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.enums.ApplicationType

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CheckVersionParam {
    val productId = "MShopKeeper"
    val companyCode = SessionCache.companyCode ?: ""
    val branchID = SessionCache.branchId ?: ""
    val clientType = ApplicationType.Android_Sale.value
    val fEVersion = "64.1.0.1000"
    val longFEVersion = "64011000"
}
