package app.ui.note

import app.base.mvp.BaseCoroutinePresenter

/**
 * Lớp presenter cho màn hình ghi chú
 * Triển khai giao diện NotePresenter, kế thừa từ BaseCoroutinePresenter
 */
class NotePresenterImpl(view: NoteView, private val dataSource: NoteDataSource) :
    BaseCoroutinePresenter<NoteView>(view), NotePresenter {


}
