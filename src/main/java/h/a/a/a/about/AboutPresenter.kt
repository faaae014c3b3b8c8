/*
 * Presenter for the about screen; it adds nothing to its coroutine base.
 */
package h.a.a.a.about

import app.base.mvp.BaseCoroutinePresenter

class AboutPresenter(view: AboutViewContract) :
    BaseCoroutinePresenter<AboutViewContract>(view), AboutPresenterContract
