package vn.com.cyretro.mshopsalephone.entities.request

import g5.ClientType

import kc.Session

class CheckVersionParam {
    val productId = "MShopKeeper"
    /**
     * Read once at construction; a null session value becomes an empty string.
     */
    val companyCode = Session.companyCode ?: ""
    val branchID = Session.branchID ?: ""
    val clientType = ClientType.Android_Sale.value
    val fEVersion = "64.1.0.1000"
    val longFEVersion = "64011000"
}
