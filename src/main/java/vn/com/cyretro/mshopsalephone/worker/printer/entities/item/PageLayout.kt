package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

import vn.com.cyretro.mshopsalephone.enums.PromotionTiming

/**
 * All seven fields are required, since no defaults are supplied here.
 */
class PageLayout(
    val marginLeftPt: Double,
    val marginRightPt: Double,
    val marginTopPt: Double,
    val marginBottomPt: Double,
    val widthPt: Double,
    val heightPt: Double,
    val pageSize: PromotionTiming,
)
