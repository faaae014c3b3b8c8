/*
 * Feeds a view pager from a mutable list of fragments and titles each page by the fragment's type.
 * Callers change the list with addFragments or clearFragments, and the pager rebuilds its pages
 * when it is next notified.
 */
package app.stock.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import inventory.otherbranch.ui.ItemInBranchFragment
import inventory.otherbranch.ui.ItemInStockFragment
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class StockTabAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager) {
    private val fragments = ArrayList<Fragment>()

    fun addFragments(list: List<Fragment>) {
        fragments.addAll(list)
    }

    fun clearFragments() {
        fragments.clear()
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Fragment types other than the two matched below get an empty title. An out-of-range
        // position throws inside the try, is logged, and also yields an empty title.
        var title = ""
        try {
            when (fragments[position]) {
                is ItemInStockFragment -> title =
                    ResourceUtils.getString(R.string.stock_in_branch)
                is ItemInBranchFragment -> title =
                    ResourceUtils.getString(R.string.stock_in_other_branch)
            }
        } catch (exception: Exception) {
            // Xử lý khi lỗi
            MISACommon.logException(exception)
        }
        return title
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
     * recreate it. A clear followed by an add therefore shows the new fragments instead of stale
     * ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
