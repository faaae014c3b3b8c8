package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * RefDetailID starts as an empty string, not null as in the deposit and receipt detail classes, so
 * a null check alone will not find it unset.
 */
class BAWithdrawDetailBase {
    /**
     * Id ủy nhiệm chi chi tiết
     */
    var RefDetailID: String? = ""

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
