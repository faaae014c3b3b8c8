package vn.com.cyretro.mshopsalephone.worker.printer.model

import kotlin.math.roundToInt
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

/**
 * The font size is the template base size multiplied by scale and then by the printer
 * resolutionScale, rounded.
 */
enum class TextSize(var value: Int, val scale: Float) {

    SMALL(0, 0.85f), // Nhỏ
    MEDIUM(1, 1.0f), // Trung bình
    LARGE(2, 1.15f), // Lớn
    VERY_LARGE(3, 1.3f); // Rất lớn

    /**
     * Size text nội dung body
     * @scale là tỉ lệ resize theo cỡ chữ
     * @resolutionScale là tỉ lệ theo độ phân giải máy in
     */
    fun getBodySize(printSetting: PrintSetting): Int {
        val mainSize = when (printSetting.printTemplate) {
            PrintTemplate.A6_K80_T3, PrintTemplate.A6_K58_T3, PrintTemplate.A5_T3, PrintTemplate.A6_K80_T4 -> 25
            PrintTemplate.A5_T6 -> 22
            else -> 23 // Mặc định
        }
        // Example: LARGE on A6_K80_T3 at resolutionScale 1.0 gives 25 × 1.15 = 28.75, which rounds
        // to 29.
        return (mainSize * scale * printSetting.resolutionScale).roundToInt()
    }

    /**
     * Size text nội dung caption
     */
    fun getCaptionSize(printSetting: PrintSetting): Int {
        val mainSize = when (printSetting.printTemplate) {
            PrintTemplate.A6_K80_T3, PrintTemplate.A6_K58_T3, PrintTemplate.A5_T3, PrintTemplate.A6_K80_T4 -> 23
            PrintTemplate.A5_T6 -> 20
            else -> 21 // Mặc định
        }
        // Example: SMALL on A5_T6 at resolutionScale 1.0 gives 20 × 0.85 = 17.
        return (mainSize * scale * printSetting.resolutionScale).roundToInt()
    }

    /**
     * Size text nội dung header
     */
    fun getHeaderSize(printSetting: PrintSetting): Int {
        val mainSize = when (printSetting.printTemplate) {
            PrintTemplate.A6_K80_T3, PrintTemplate.A6_K58_T3, PrintTemplate.A5_T3, PrintTemplate.A6_K80_T4 -> 30
            PrintTemplate.A5_T6 -> 26
            else -> 28 // Mặc định
        }
        return (mainSize * scale * printSetting.resolutionScale).roundToInt()
    }

    /**
     * Size text nội dung title
     */
    fun getTitleSize(printSetting: PrintSetting): Int {
        val mainSize = when (printSetting.printTemplate) {
            PrintTemplate.A6_K80_T3, PrintTemplate.A6_K58_T3, PrintTemplate.A5_T3, PrintTemplate.A6_K80_T4 -> 36
            PrintTemplate.A5_T6 -> 28
            else -> 32 // Mặc định
        }
        return (mainSize * scale * printSetting.resolutionScale).roundToInt()
    }

    /**
     * Size text toàn bộ các vai trò
     */
    fun getFontSize(textStyle: TextRole, printSetting: PrintSetting): Int {
        // This when is exhaustive, so a new TextRole will not compile until it gets a size here.
        return when (textStyle) {
            TextRole.Caption -> getCaptionSize(printSetting)
            TextRole.Body -> getBodySize(printSetting)
            TextRole.Header -> getHeaderSize(printSetting)
            TextRole.Title -> getTitleSize(printSetting)
        }
    }
}
