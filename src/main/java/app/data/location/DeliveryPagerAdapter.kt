/*
 * Pager adapter that serves fragments in the order they were added and titles the first three
 * positions with the receiver, delivery and pack labels.
 */
package app.data.location

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

class DeliveryPagerAdapter (manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val fragments: MutableList<Fragment> = mutableListOf()

    fun addFragments(list: List<Fragment>) {
        fragments.addAll(list)
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Any position past 2 gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> ResourceUtils.getString(R.string.delivery_info_label_receiver)
        1 -> ResourceUtils.getString(R.string.delivery_info_label_delivery)
        2 -> ResourceUtils.getString(R.string.delivery_info_label_pack)
        else -> ""
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
     * fragments.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
