/*
 * Presenter contract for the detail picker, adding nothing to Presenter.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

import app.base.mvp.Presenter

interface PromotionDetailPresenter : Presenter
