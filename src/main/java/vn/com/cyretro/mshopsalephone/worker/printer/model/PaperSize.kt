package vn.com.cyretro.mshopsalephone.worker.printer.model

import android.print.PrintAttributes

/**
 * Khổ giấy in
 */
enum class PaperSize(val value: Int) {
    /**
     * value is the stored code that fromValue reads back.
     */
    K58(0),// 58mm khổ nhỏ hiển thị lên sẽ là 58
    K80(1), // 80mm khổ lớn hiển thị lên sẽ là 80
    A5(2),
    A6(3);

    // ✅ Helper function để lấy tên hiển thị
    fun getTitle(): String = when (this) {
        // A6 has no branch of its own here and falls to else.
        K58 -> "58"
        K80 -> "80"
        A5 -> "A5"
        else -> ""
    }

    // Chuyển PaperSize sang MediaSize
    fun toMediaSize(): PrintAttributes.MediaSize {
        return when (this) {
            K58 -> PrintAttributes.MediaSize.ISO_A5
            K80 -> PrintAttributes.MediaSize.ISO_A6
            A5 -> PrintAttributes.MediaSize.ISO_A5
            A6 -> PrintAttributes.MediaSize.ISO_A6
        }
    }

    companion object {
        /**
         * An unknown code falls back to K58.
         */
        fun fromValue(value: Int): PaperSize = when (value) {
            0 -> K58
            1 -> K80
            2 -> A5
            3 -> A6
            else -> K58
        }
    }
}
