package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * RefDetailID starts as null, as in the deposit detail. The withdraw and payment details start it
 * as an empty string.
 */
class CAReceiptDetailBase {
    /**
     * Id biên lai chi tiết
     */
    var RefDetailID: String? = null

    /**
     * Id biên lai
     */
    var RefID: String? = null

    /**
     * Khoản mục thu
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
