package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * RefDetailID starts as an empty string, as in the withdraw detail, while the deposit and receipt
 * details start it as null.
 */
class CAPaymentDetailBase {
    /**
     * Id phiếu chi chi tiết
     */
    var RefDetailID: String? = ""

    /**
     * Id phiếu chi
     */
    var RefID: String? = null

    /**
     * Khoản mục chi phí
     */
    var BudgetItemID: String? = null

    /**
     * Diễn giải
     */
    var Description: String? = null

    /**
     * Số tiền
     */
    var Amount: Double = 0.0

    /**
     * Số thứ tự
     */
    var SortOrder: Int = 0

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
