/*
 * Feeds a FragmentStatePagerAdapter from a list that callers fill with addFragment. Each page is
 * looked up by index in that list, and the page count is its current size.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class FragmentListPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Appends to the end, so a page's index matches the order in which its fragment was added.
     */
    fun addFragment(fragment:Fragment){
        fragments.add(fragment)
    }

    // Makes the pager rebuild every page when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(i: Int): Fragment {
       return fragments[i]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
