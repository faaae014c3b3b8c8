/*
 * Shows a list of branches that cannot be dismissed by touching outside or pressing back, lets the
 * user mark one, and passes the marked branch to a caller-supplied listener when the accept button
 * is pressed. newInstance puts the branch list and listener straight onto a new fragment, and
 * initViews copies the list into the ItemList behind the MultiTypeAdapter, with
 * BranchSelectAdapter reporting row clicks back to this dialog. onBranchSelected rewrites the
 * isSelect flag on the BranchInfo objects and refreshes the list. The accept handler reads those
 * flags, so the selection lives on the caller's own objects.
 */
package app.dialog.branch

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.view.login.adapter.BranchSelectAdapter
import vn.com.cyretro.mshopsalephone.view.login.adapter.BranchSelectListener
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class SelectBranchDialog : BaseDialogFragment(), BranchSelectListener {
    private var branches: List<BranchInfo>? = null
    private var listener: OnBranchSelectedListener? = null
    private val branchItems = ItemList()
    private val adapter = MultiTypeAdapter(branchItems)

    /**
     * Called on an existing instance, it returns a different, freshly built fragment; the branch
     * list and listener become plain fields and the arguments bundle stays empty.
     */
    fun newInstance(
        listBranches: List<BranchInfo>?,
        iSelectBranchListener : OnBranchSelectedListener?
    ) : SelectBranchDialog {
        val args = Bundle()
        val fragment = SelectBranchDialog()
        fragment.branches = listBranches
        fragment.listener = iSelectBranchListener
        fragment.arguments = args
        return fragment
    }

    override fun onStart() {
        super.onStart()
        try {
            if (dialog != null) {
                dialog?.setCanceledOnTouchOutside(false)
                if (dialog?.window != null) {
                    // Height is two thirds of the MISACommon screen height (a 1800 px screen gives
                    // 1200) and falls back to WRAP_CONTENT without an activity.
                    dialog?.window?.setLayout(
                        getDialogWidth(), if (activity != null) MISACommon.getScreenHeight(
                            activity!!
                        ) * 2 / 3 else ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        this.isCancelable = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_select_branch
    }

    override fun initViews() {
        adapter.register(BranchInfo::class.java, BranchSelectAdapter(this))
        // A null or empty list leaves the list empty, so accept then only dismisses.
        if (!branches.isNullOrEmpty()) branchItems.addAll(branches!!)
        adapter.setItems(branchItems)
        requireView().findViewById<RecyclerView>(ViewIds.rcvBranch).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rcvBranch).adapter = adapter
        requireView().findViewById<TextView>(ViewIds.btnAccept).setOnClickListener {
            // Takes the first branch flagged isSelect, including flags already set by the caller;
            // with none flagged the listener is skipped but the dialog still closes.
            val strSelectedBranch = branches?.find { it.isSelect }
            if (strSelectedBranch != null) {
                listener?.onBranchSelected(strSelectedBranch)
            }
            dismiss()
        }
    }

    override fun onBranchSelected(branchInfo: BranchInfo) {
        // BranchIDs are compared ignoring case, so every branch with a matching ID is flagged and
        // all others are cleared.
        branches?.forEach { it.isSelect = it.branchID.equals(branchInfo.branchID, true) }
        // A full refresh is used because any row's flag may have changed.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
