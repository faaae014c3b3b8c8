/*
 * Holds left, top, right and bottom edges plus width and height as Doubles, and a size typed as
 * PromotionTiming.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import vn.com.cyretro.mshopsalephone.enums.PromotionTiming

class PageLayout(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double,
    val width: Double,
    val height: Double,
    val size: PromotionTiming,
)
