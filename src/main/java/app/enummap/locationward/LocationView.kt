/*
 * Extends Presenter with a search by mode and nullable keyword, and error reporting.
 */
package app.enummap.locationward

import app.base.mvp.Presenter

interface LocationView : Presenter {

    fun showSearchResult(mode: SearchMode, keyword: String?)

    fun hideLoading()
    fun showError(message: String?)
}
