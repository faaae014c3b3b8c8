package app.dialog.branch

import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo

/**
 * Receives the branch chosen when the accept button in SelectBranchDialog is pressed.
 */
interface OnBranchSelectedListener {
    /**
     * Khi click chọn chi nhánh
     *
     * @param branchInfo chi nhánh được chọn
     */
    fun onBranchSelected(branchInfo: BranchInfo)

}
