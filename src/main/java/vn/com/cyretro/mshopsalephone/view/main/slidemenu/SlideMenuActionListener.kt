/*
 * Declares a single no-argument callback, onAction, for slide menu actions.
 */
package vn.com.cyretro.mshopsalephone.view.main.slidemenu

interface SlideMenuActionListener {
    fun onAction()
}
