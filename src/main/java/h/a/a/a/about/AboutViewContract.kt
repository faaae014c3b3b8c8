/*
 * View contract for the about screen, adding nothing to MvpView.
 */
package h.a.a.a.about

import app.base.mvp.MvpView

interface AboutViewContract : MvpView
