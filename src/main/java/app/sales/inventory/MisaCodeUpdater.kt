package app.sales.inventory

import app.util.ExceptionLogger
import app.util.StringUtils

fun SaleHomePresenter.updateMisaCodes() {
    try {
        // The prefix pass below relies on this order, because a grade-1 category only prefixes the
        // rows that come after it.
        categories
            .takeIf { it.size > 1 }
            ?.sortWith(CategoryMisaCodeComparator())

        // Stays empty until the first grade-1 category, so codes before it keep their old value.
        var prefix = ""

        // Each code gets the normalized name of the last grade-1 category seen before it as prefix
        categories.forEach {
            if (1 == it.category?.grade) {
                prefix = StringUtils.removeDiacritics(it.category?.itemCategoryName?.trim()).lowercase()
            }
            it.category?.misaCode = prefix + it.category?.misaCode
        }

        categories
            .takeIf { it.size > 1 }
            ?.sortWith(CategoryCodeComparator())

    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
