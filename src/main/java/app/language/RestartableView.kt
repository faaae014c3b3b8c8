package app.language

import app.base.mvp.MvpView

/**
 * Lets the presenter ask its view to restart the app after a language change.
 */
interface RestartableView : MvpView {
    fun restartApp()
}
