/*
 * Each create call returns a new Presenter whose attach and detach do nothing.
 */
package app.base.mvp

object EmptyPresenters {
    fun create(): Presenter {
        return object : Presenter {
            override fun attach() {}
            override fun detach() {}

        }
    }
}
