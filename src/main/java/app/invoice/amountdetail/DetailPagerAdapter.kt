/*
 * Supplies a ViewPager with pages taken from the views list, using each view itself as the page
 * key. instantiateItem adds the view to the container, and isViewFromObject compares by identity.
 * getItemPosition returns POSITION_NONE for views no longer in the list, so the pager drops them
 * after a data change.
 */
package app.invoice.amountdetail

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.select.item.SelectAttributeView

class DetailPagerAdapter : PagerAdapter() {
    var views: ArrayList<SelectAttributeView> = arrayListOf()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun getItemPosition(`object`: Any): Int {
        val index = views.indexOf (`object`)
        if (index == -1)
            return PagerAdapter.POSITION_NONE
        else
            return index
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
