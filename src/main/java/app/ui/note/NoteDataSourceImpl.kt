package app.ui.note

/**
 * Lớp module lấy dữ liệu cho màn hình ghi chú
 */
class NoteDataSourceImpl : NoteDataSource {

}
