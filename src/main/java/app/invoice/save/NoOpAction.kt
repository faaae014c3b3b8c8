/*
 * Singleton zero-argument action that does nothing when invoked.
 */
package app.invoice.save

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
