/*
 * Four marker field types, one per package measure, which the fragment matches by instance.
 */
package app.delivery.packageinfo

import app.ui.selection.FieldStyle

sealed class PackageInfoItem : FieldStyle() {
    class WeightItem : PackageInfoItem()
    class LengthItem : PackageInfoItem()
    class WidthItem : PackageInfoItem()
    class HeightItem : PackageInfoItem()
}
