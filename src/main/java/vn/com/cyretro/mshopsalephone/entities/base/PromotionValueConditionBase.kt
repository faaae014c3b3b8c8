package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Unlike the other two promotion entities, PromotionID here defaults to null instead of an empty
 * string; editMode still starts at 0.
 */
class PromotionValueConditionBase(
        //Guid Details table
        PromotionValueConditionID: String? = null,
        PromotionID: String? = null,
        PromotionCategoryID: String? = null,
        FromValue: Double? = null,
        ToValue: Double? = null,
        Amount: Double? = null,
        CreatedBy: String? = null,
        CreatedDate: Date? = null,
        ModifiedBy: String? = null,
        ModifiedDate: Date? = null,
        @IgnoreColumn
        @IEditMode
        var editMode: Int = 0
) {

    /**
     * EN Khóa Details table
     * VI Khóa Details table
     */
    var PromotionValueConditionID: String? = PromotionValueConditionID

    /**
     * Null by default, so code that reads it must handle a missing value.
     */
    var PromotionID: String? = PromotionID

    /**
     * FromValue and ToValue below are both nullable, so either bound of the band can be absent.
     */
    var PromotionCategoryID: String? = PromotionCategoryID

    /**
     * EN Từ trị giá
     * VI Từ trị giá
     */
    var FromValue: Double? = FromValue

    /**
     * EN Đến trị giá
     * VI Đến trị giá
     */
    var ToValue: Double? = ToValue

    /**
     * EN Số tiền KM
     * VI Số tiền KM
     */
    var Amount: Double? = Amount

    /**
     * EN Người tạo
     * VI Người tạo
     */
    var CreatedBy: String? = CreatedBy

    /**
     * EN Ngày tạo
     * VI Ngày tạo
     */
    var CreatedDate: Date? = CreatedDate

    /**
     * EN Người sửa cuối
     * VI Người sửa cuối
     */
    var ModifiedBy: String? = ModifiedBy

    /**
     * EN Ngày sửa cuối
     * VI Ngày sửa cuối
     */
    var ModifiedDate: Date? = ModifiedDate

}
