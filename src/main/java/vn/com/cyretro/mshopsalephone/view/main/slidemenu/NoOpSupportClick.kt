package vn.com.cyretro.mshopsalephone.view.main.slidemenu

/**
 * Null-object for [SlideMenuView.onButtonSupportClick] — a no-op support
 * handler.
 */
internal object NoOpSupportClick : () -> Unit {
    /**
     * Does nothing, so onButtonSupportClick can be invoked before a handler is assigned.
     */
    override fun invoke() {}
}
