/*
 * Null-object click handler that ignores the tapped menu item.
 */
package vn.com.cyretro.mshopsalephone.view.main.slidemenu

/**
 * Null-object for [SlideMenuView.onMenuClick].
 */
internal object NoOpMenuClick : (SlideMenuItem) -> Unit {
    override fun invoke(item: SlideMenuItem) {}
}
