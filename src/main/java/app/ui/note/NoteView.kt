package app.ui.note

import app.base.mvp.MvpView

/**
 * Giao diện View cho màn hình ghi chú
 * Các phương thức để cập nhật giao diện người dùng
 */
interface NoteView : MvpView {

}
