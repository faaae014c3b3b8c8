package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * thông tin điều kiện mua hàng (về số lượng)
 * của khuyến mại
 */
class PromotionQuantityCondition(
        /**
         * khóa chính bảng
         */
        var PromotionQuantityConditionID: String? = null,
        /**
         * khóa ngoại đến bảng khuyến mại
         */
        var PromotionID: String? = "",
        /**
         * ID mặt hàng
         */
        var InventoryItemID: String? = null,
        /**
         * mã nhóm vật tư hàng hóa
         */
        var InventoryItemCategoryID: String? = null,
        /**
         * danh sách id các hàng hóa
         */
        var ListInventoryItemIDForModel: String? = null,
        /**
         * loại điều kiện khuyến mại
         */
        var ConditionType: Int? = null,
        /**
         * số lượng
         */
        var Quantity: Double? = null,
        /**
         * ngày tạo
         */
        var CreatedDate: Date? = null,
        /**
         * người tạo
         */
        var CreatedBy: String? = null,
        /**
         * ngày chỉnh sửa
         */
        var ModifiedDate: Date? = null,
        /**
         * người chỉnh sửa
         */
        var ModifiedBy: String? = null,
        /**
         * tên hàng hóa
         */
        var InventoryItemName: String? = null,
        /**
         * SKUCode
         */
        var SKUCode: String? = null,
        /**
         * id đơn vị tính
         */
        var UnitID: String? = null,
        /**
         * Thứ tự sắp xếp
         */
        var SortOrder: Int? = null,
        /**
         * trạng thái thao tác sửa
         */
        @field:IgnoreColumn
        @field:IEditMode
        var editMode: Int = 0
)
