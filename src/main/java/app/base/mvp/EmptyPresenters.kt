@file:JvmName("EmptyPresenters")

package app.base.mvp

/**
 * Presenter whose attach and detach do nothing, for screens that need no presenter logic.
 */
fun create(): Presenter {
    return object : Presenter {
        override fun attach() {}
        override fun detach() {}

    }
}
