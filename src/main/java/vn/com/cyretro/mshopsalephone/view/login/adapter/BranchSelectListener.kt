/*
 * Receives the BranchInfo that a user taps in BranchSelectAdapter.
 */
package vn.com.cyretro.mshopsalephone.view.login.adapter

import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo

interface BranchSelectListener {
    fun onBranchSelected(branchInfo: BranchInfo)
}
