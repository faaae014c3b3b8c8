package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * RefDetailID starts as null here. The withdraw and payment detail classes start it as an empty
 * string instead.
 */
class BADepositDetailBase {
    /**
     * Id ủy nhiệm chi chi tiết
     */
    var RefDetailID: String? = null

    /**
     * Id ủy nhiệm chi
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
