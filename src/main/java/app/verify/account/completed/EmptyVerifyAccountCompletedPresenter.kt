/*
 * A presenter whose attach and detach do nothing, for a screen with no presenter logic.
 */
package app.verify.account.completed

import app.base.mvp.Presenter

class EmptyVerifyAccountCompletedPresenter : Presenter {
    override fun attach() {
    }

    override fun detach() {
    }
}
