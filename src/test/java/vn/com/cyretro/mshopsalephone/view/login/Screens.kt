package vn.com.cyretro.mshopsalephone.view.login

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** What the job tests read off the screen, and the wait for the app's background work. */
object Screens {

    /** Runs the main looper until [done] holds, while the app's coroutines and the server answer. */
    fun waitFor(what: String, seconds: Int = 10, detail: () -> String = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(30)
        }
        fail("waited for $what ${detail()}")
    }

    /** The texts and hints shown by a view tree, list rows laid out first. */
    fun texts(view: View?): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
        }
        val own = (view as? TextView)?.let { listOfNotNull(it.text, it.hint).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }

    /** The dialogs an activity shows, each with its texts. */
    fun dialogs(activity: FragmentActivity): List<DialogFragment> =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    fun dialogTexts(activity: FragmentActivity): List<String> = dialogs(activity).flatMap { texts(it.dialog?.window?.decorView) }

    /** The text of the last toast, custom views included. */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.let { texts(it).joinToString(" ") } ?: ShadowToast.getTextOfLatestToast()
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
