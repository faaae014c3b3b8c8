/*
 * Hooks base screens call: attach after creation, detach on teardown.
 */
package app.base.mvp

interface Presenter {

    fun attach()

    fun detach()
}
