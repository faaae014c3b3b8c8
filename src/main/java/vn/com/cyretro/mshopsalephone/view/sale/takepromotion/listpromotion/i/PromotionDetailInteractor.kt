/*
 * Declares no members; the presenter receives an instance of PromotionDetailInteractorImpl.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

interface PromotionDetailInteractor
