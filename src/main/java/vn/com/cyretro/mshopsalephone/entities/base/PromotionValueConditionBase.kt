package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Unlike the other two promotion entities, PromotionID here defaults to null instead of an empty
 * string; editMode still starts at 0.
 */
class PromotionValueConditionBase(
        //Guid Details table
        promotionValueConditionID: String? = null,
        promotionID: String? = null,
        promotionCategoryID: String? = null,
        fromValue: Double? = null,
        toValue: Double? = null,
        amount: Double? = null,
        createdBy: String? = null,
        createdDate: Date? = null,
        modifiedBy: String? = null,
        modifiedDate: Date? = null,
        @IgnoreColumn
        @IEditMode
        var editMode: Int = 0
) {

    /**
     * EN Khóa Details table
     * VI Khóa Details table
     */
    @ColumnMapping(columnName = "PromotionValueConditionID")
    @SerializedName("PromotionValueConditionID")
    var promotionValueConditionID: String? = promotionValueConditionID

    /**
     * Null by default, so code that reads it must handle a missing value.
     */
    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = promotionID

    /**
     * FromValue and ToValue below are both nullable, so either bound of the band can be absent.
     */
    @ColumnMapping(columnName = "PromotionCategoryID")
    @SerializedName("PromotionCategoryID")
    var promotionCategoryID: String? = promotionCategoryID

    /**
     * EN Từ trị giá
     * VI Từ trị giá
     */
    @ColumnMapping(columnName = "FromValue")
    @SerializedName("FromValue")
    var fromValue: Double? = fromValue

    /**
     * EN Đến trị giá
     * VI Đến trị giá
     */
    @ColumnMapping(columnName = "ToValue")
    @SerializedName("ToValue")
    var toValue: Double? = toValue

    /**
     * EN Số tiền KM
     * VI Số tiền KM
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = amount

    /**
     * EN Người tạo
     * VI Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = createdBy

    /**
     * EN Ngày tạo
     * VI Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = createdDate

    /**
     * EN Người sửa cuối
     * VI Người sửa cuối
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = modifiedBy

    /**
     * EN Ngày sửa cuối
     * VI Ngày sửa cuối
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = modifiedDate

}
