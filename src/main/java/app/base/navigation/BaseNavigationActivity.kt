/*
 * Activity that stacks fragment screens in one container. Each pushed screen is added on top and
 * recorded in the back stack under its screen name. Screens can be popped by index, by tag or down
 * to the first pushed screen, either at once or queued. A back press goes to the current
 * fragment's handleBack when that fragment is a NavigationFragment. Failures in fragment-manager
 * calls are logged, not thrown.
 */
package app.base.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.base.BaseFragment
import app.base.mvp.BasePresenterActivity
import app.base.mvp.Presenter
import app.util.ExceptionLogger

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseNavigationActivity<P : Presenter> : BasePresenterActivity<P>(), Navigator {
    /**
     * Returns the index of the first back-stack entry whose name matches tag, ignoring case, or -1
     * if none does.
     */
    private fun findBackStackIndex(tag: String): Int {
        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        for (i in 0 until count) {
            val entry = fm.getBackStackEntryAt(i)
            val name = entry.name
            if (name != null && name.equals(tag, ignoreCase = true)) return i
        }
        return -1
    }

    override fun popToTag(tag: String) {
        // Pops everything above the match and keeps the match itself. For entries [A, B, C] and
        // tag B, index 1 becomes 2 and only C goes. With no match, -1 + 1 = 0 pops the whole
        // stack. If the match is the top entry, the index equals the size and nothing is popped.
        popBackStackTo(findBackStackIndex(tag) + 1)
    }

    protected fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(getContainerId())
    }

    fun forEachFragment(action: (Fragment) -> Unit) {
        try {
            val fm = supportFragmentManager
            fm.fragments.forEach {
                action.invoke(it)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    open fun popBackStackTo(toIndex: Int) {
        try {
            val fm = supportFragmentManager
            val size = fm.backStackEntryCount
            // An index at or past the stack size leaves the stack unchanged.
            if (size > 0 && toIndex < size) {
                val entry = fm.getBackStackEntryAt(toIndex)
                // The inclusive pop removes the entry at toIndex and all entries above it before
                // returning.
                fm.popBackStackImmediate(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    /**
     * Pops the first pushed entry and all above it, which leaves what was in the container before
     * the first push.
     */
    open fun popRootImmediate() {
        try {
            val fm = supportFragmentManager
            if (fm.backStackEntryCount <= 0) return
            val entry = fm.getBackStackEntryAt(0)
            fm.popBackStackImmediate(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    open fun popRootDeferred() {
        try {
            val fm = supportFragmentManager
            if (fm.backStackEntryCount <= 0) return
            val entry = fm.getBackStackEntryAt(0)
            // Unlike popRootImmediate, the pop is queued and the stack changes only after this
            // call returns.
            fm.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    override fun pushFragment(
        fragment: BaseFragment,
        enter: Int,
        exit: Int,
        popEnter: Int,
        popExit: Int
    ) {
        try {
            val fm = supportFragmentManager
            // Each screen is added, not replaced, so earlier screens stay in the container beneath
            // it. The back-stack name is its screen name, which popToTag matches.
            val tx = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).setCustomAnimations(enter, exit, popEnter, popExit)
                .add(getContainerId(), fragment)
                .addToBackStack(fragment.getScreenName())
            // This commit still goes through after the activity's state is saved, but the change
            // may be lost if that state is restored.
            tx.commitAllowingStateLoss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    protected fun replaceRootFragment(rootFragment: BaseFragment) {
        try {
            // Nothing is added to the back stack here, so no pop removes this fragment.
            val tx = supportFragmentManager.beginTransaction()
                .replace(getContainerId(), rootFragment)
            tx.commitAllowingStateLoss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(getContainerId())
        // A NavigationFragment decides for itself; its default handleBack calls pop.
        if (currentFragment is NavigationFragment<*>) {
            currentFragment.handleBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun pop() {
        // Goes straight to the framework's back handling and skips the check above, so a
        // handleBack that calls pop does not come back into itself.
        super.onBackPressed()
    }

    abstract fun getContainerId(): Int
}
