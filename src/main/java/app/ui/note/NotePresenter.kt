package app.ui.note

import app.base.mvp.Presenter

/**
 * Giao diện Presenter cho màn hình ghi chú
 */
interface NotePresenter : Presenter {


}
