/*
 * Empty view interface that the package info fragment implements for its presenter.
 */
package app.delivery.packageinfo

import app.base.mvp.MvpView

interface PackageInfoListener : MvpView {
}
