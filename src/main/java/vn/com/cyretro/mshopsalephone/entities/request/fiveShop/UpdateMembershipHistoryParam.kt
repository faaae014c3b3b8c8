/*
 * Carries one membership history entry: the fifteen values a caller must supply come through the
 * constructor, and each has its own Gson key. editMode, historyType and addPoint are non-null
 * Ints, while membershipId, refType and usedPoint accept null.
 */
package vn.com.cyretro.mshopsalephone.entities.request.fiveShop

import com.google.gson.annotations.SerializedName

class UpdateMembershipHistoryParam(
    @SerializedName("Description")
    var description: String?,
    @SerializedName("EditMode")
    var editMode: Int,
    @SerializedName("HistoryType")
    var historyType: Int,
    @SerializedName("MembershipCardId")
    var membershipCardId: String?,
    @SerializedName("MembershipId")
    var membershipId: Int?,
    @SerializedName("MShopMemberLevelId")
    var mShopMemberLevelId: String?,
    @SerializedName("RefNo")
    var refNo: String?,
    @SerializedName("RefType")
    var refType: Int?,
    @SerializedName("ShopAddress")
    var shopAddress: String?,
    @SerializedName("ShopName")
    var shopName: String?,
    @SerializedName("ShopTel")
    var shopTel: String?,
    @SerializedName("AddPoint")
    var addPoint: Int,
    @SerializedName("UsedPoint")
    var usedPoint: Int?,
    @SerializedName("UserID")
    var userID: String?,
    @SerializedName("UserName")
    var userName: String?,
) {
    /**
     * The five fields below sit outside the constructor, so each starts at its default (zero,
     * false or null) and must be assigned afterwards to send any other value.
     */
    @SerializedName("EditModeOld")
    var editModeOld: Int = 0

    @SerializedName("IsImport")
    var isImport: Boolean = false

    @SerializedName("IsMasterRow")
    var isMasterRow: Boolean = false

    @SerializedName("OldMembershipCardName")
    var oldMembershipCardName: String? = null

    @SerializedName("TableSchema")
    var tableSchema: String? = null
}
