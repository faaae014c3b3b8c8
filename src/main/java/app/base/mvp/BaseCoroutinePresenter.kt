/*
 * Gives a presenter a coroutine scope that runs on the main dispatcher under one Job, and holds
 * its view.
 */
package app.base.mvp

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseCoroutinePresenter<V : MvpView>(
    initialView: V?
) : Presenter, CoroutineScope {
    private val job = Job()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    var view = initialView

    override fun attach() {
    }

    override fun detach() {
        this.view = null
        // A cancelled Job stays cancelled, so any coroutine launched here after detach is
        // cancelled at once.
        job.cancel()
    }

    /** Same as view, for the callers that ask through a function. */
    @JvmName("viewOf")
    fun getView(): V? = view
}
