/*
 * Empty implementation that the fragment creates for its presenter.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

class PromotionDetailInteractorImpl : PromotionDetailInteractor
