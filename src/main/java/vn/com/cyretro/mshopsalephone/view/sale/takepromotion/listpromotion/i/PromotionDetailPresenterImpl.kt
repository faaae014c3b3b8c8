/*
 * Ties ChoosePromotionDetailView to BaseCoroutinePresenter; it stores the interactor and declares
 * no members of its own.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

import app.base.mvp.BaseCoroutinePresenter

class PromotionDetailPresenterImpl(
    view: ChoosePromotionDetailView,
    private var interactor: PromotionDetailInteractor
) : BaseCoroutinePresenter<ChoosePromotionDetailView>(view), PromotionDetailPresenter
