/*
 * Marks the fragment as an MvpView for its presenter without adding methods.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

import app.base.mvp.MvpView

interface ChoosePromotionDetailView : MvpView
