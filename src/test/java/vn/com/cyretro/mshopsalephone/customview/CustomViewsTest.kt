/*
 * Exercises two custom views on a plain Application. NachoTextView turns a list of texts into
 * chips and removes them again. MultiStateToggleButton's value can be set in code, changed by a
 * tap, or driven from a ViewPager.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.app.Application
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.NachoTextView
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton

/** Runs on a plain Application: these views need no part of the app's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun chipsEditorShowsOneChipPerTextAndRemovesThem() {
        val view = NachoTextView(context)
        // Each string becomes one chip, in list order, as the next assertion reads back.
        view.setText(listOf("Red", "Blue"))

        assertEquals(listOf("Red", "Blue"), view.getAllChips().map { it.text.toString() })

        view.removeChip(view.getAllChips().first())
        assertEquals(listOf("Blue"), view.getAllChips().map { it.text.toString() })

        // The cast picks the List overload of setText; passing null leaves no chips.
        view.setText(null as List<String>?)
        assertTrue(view.getAllChips().isEmpty())
    }

    @Test
    fun toggleButtonTellsOnlyUserChoices() {
        val toggle = MultiStateToggleButton(context)
        toggle.setElements(listOf("Percent", "Money"))
        val told = ArrayList<Int>()
        toggle.setOnValueChangedListener { told.add(it) }

        // Setting value in code changes the selection but must not call the listener, which
        // reports only taps.
        toggle.value = 1
        assertEquals(1, toggle.value)
        assertTrue(told.isEmpty())

        // The first child is the button of element 0; tapping it selects 0 and reports 0 exactly
        // once.
        toggle.getChildAt(0).performClick()
        assertEquals(0, toggle.value)
        assertEquals(listOf(0), told)
    }

    @Test
    fun toggleButtonFollowsItsViewPager() {
        val pager = ViewPager(context)
        // A two-page adapter that adds each bare page View to the container and removes it again;
        // its two pages give the toggle the two buttons the childCount check expects.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun getPageTitle(position: Int) = "Page $position"
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
                container.removeView(obj as View)
        }
        val toggle = MultiStateToggleButton(context)
        toggle.setupWithViewPager(pager)

        assertEquals(2, toggle.childCount)
        // Tapping the second button moves the pager to page 1.
        toggle.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
    }
}
