package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

// Helper class for no-op callbacks
internal object NoOpAction : () -> Unit {
    /**
     * Shared singleton callback; calling it has no effect and keeps no state.
     */
    override fun invoke() {
        // No operation
    }
}
