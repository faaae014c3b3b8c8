/*
 * Presenter contract for the about screen, with no members beyond Presenter.
 */
package h.a.a.a.about

import app.base.mvp.Presenter

interface AboutPresenterContract : Presenter
