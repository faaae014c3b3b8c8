/*
 * Navigation calls a screen makes on its host activity, which it reaches by casting.
 */
package app.base.navigation

import app.base.BaseFragment
import vn.com.cyretro.mshopsalephone.R

interface Navigator {
    fun popToTag(tag: String)
    /**
     * With the animation arguments left out, push uses the four fragment_in/out and back_in/out
     * animations.
     */
    fun pushFragment(
            fragment: BaseFragment,
            enter: Int = R.anim.fragment_in,
            exit: Int = R.anim.fragment_out,
            popEnter: Int = R.anim.fragment_back_in,
            popExit: Int = R.anim.fragment_back_out
    )

    fun pop()

}
