/*
 * Supplies payment-tab fragments to a ViewPager from a list filled by addFragments, in the order
 * they were added. Positions 0, 1 and 2 are titled cash, transfer and decrease debt from string
 * resources, and any later position gets an empty title.
 */
package app.invoice.debt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

class PaymentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val fragments = mutableListOf<Fragment>()

    fun addFragments(list: List<Fragment>) {
        fragments.addAll(list)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> ResourceUtils.getString2(R.string.payment_type_cash)
            1 -> ResourceUtils.getString2(R.string.payment_type_transfer)
            2 -> ResourceUtils.getString2(R.string.payment_type_decrease_debt)
            else -> ""
        }
    }

    /**
     * Returning POSITION_NONE for every item makes the pager rebuild all pages whenever
     * notifyDataSetChanged is called.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
