package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

// Empty callback implementation
internal object EmptyCallback : () -> Unit {
    /**
     * Stateless singleton; one instance serves every caller.
     */
    override fun invoke() {
        // Do nothing
    }
}
