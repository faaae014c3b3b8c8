/*
 * One pickup address group: a chosen pickup address id, the address choices, and the order ids and
 * seller it applies to.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InfoPickAddresID {
    @ColumnMapping(columnName = "PickAddressID")
    @SerializedName("PickAddressID")
    var pickAddressID: Long? = null
    /**
     * Nullable list; null and empty both mean there are no choices to show.
     */
    @ColumnMapping(columnName = "ListPickAddresID")
    @SerializedName("ListPickAddresID")
    var listPickAddresID: List<PickupAddressFromShopeeNew>? = null
    /**
     * Order ids are kept as strings, exactly as the reply sends them.
     */
    @ColumnMapping(columnName = "OrderIds")
    @SerializedName("OrderIds")
    var orderIds: List<String>? = null
    @ColumnMapping(columnName = "SellerId")
    @SerializedName("SellerId")
    var sellerId: String? = null
    @ColumnMapping(columnName = "SellerName")
    @SerializedName("SellerName")
    var sellerName: String? = null
}
