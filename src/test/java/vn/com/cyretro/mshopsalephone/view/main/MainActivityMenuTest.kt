/*
 * Starts MainActivity as the launcher does, with the session flagged as logged in, and checks that
 * it opens on SaleFragment. It then lays out the slide menu's list, clicks the row carrying the
 * delivery book title and checks that the content frame now holds ListInvoiceFragment. Each step
 * is followed by idling the main looper, so the fragment changes the clicks cause have run before
 * frContent is read.
 */
package vn.com.cyretro.mshopsalephone.view.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sales.inventory.SaleFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.view.delivery.listinvoice.ListInvoiceFragment
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView

/** A click on a slide menu row in MainActivity opens the screen that row names. */
@RunWith(RobolectricTestRunner::class)
class MainActivityMenuTest {

    @Test
    fun theDeliveryBookRowOpensTheInvoiceList() {
        vn.com.cyretro.mshopsalephone.worker.util.SessionCache.isLoggedIn = true
        val main = startFromLauncher()
        main.onAction()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The main screen starts at the sale home.
        val start = main.supportFragmentManager.findFragmentById(R.id.frContent)
        assertTrue("start: $start, all: ${main.supportFragmentManager.fragments}", start is SaleFragment)
        // The list binds no rows until it is measured and laid out, so it gets an exact 1080 by
        // 6000 pixel size, tall enough for rows far down the menu to be bound.
        val list = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val title = RuntimeEnvironment.getApplication().getString(R.string.side_menu_label_delivery_book)
        // Matches rows by the localized title, so the row is found wherever it sits in the menu.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { title in texts(it) }
        assertNotNull("a delivery book row", row)

        row!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val shown = main.supportFragmentManager.findFragmentById(R.id.frContent)
        // Fails with the fragment found if the click opened something else.
        assertTrue("shown: $shown", shown is ListInvoiceFragment)
    }

    /** The launcher's start as AppStartTest drives it: permissions granted, splash delay waited out. */
    private fun startFromLauncher(): MainActivity {
        val main = vn.com.cyretro.mshopsalephone.jobs.JobSupport.launch()
        ShadowLooper.idleMainLooper()
        return main
    }

    /**
     * Collects the text of a view and all its descendants, depth first. Unlike Screens.texts, it
     * ignores visibility and keeps blank strings, which the containment check above tolerates.
     */
    private fun texts(view: View): List<String> {
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return own.orEmpty() + children.orEmpty()
    }
}
