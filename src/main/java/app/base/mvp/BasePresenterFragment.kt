package app.base.mvp

import android.content.Context
import app.base.BaseDialogFragment

abstract class BasePresenterFragment<P : Presenter> : BaseDialogFragment() {
    protected var presenter: P? = null

    protected val getPresenter: P?
        get() = presenter

    /**
     * A new presenter is created on every attach, so state in it does not survive a detach and
     * re-attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = createPresenter()
        presenter?.attach()
    }


    /**
     * Detach is paired with onAttach, so the presenter outlives the view between onDestroyView and
     * onDetach.
     */
    override fun onDetach() {
        super.onDetach()
        presenter?.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun createPresenter(): P
}
