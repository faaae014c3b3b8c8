/*
 * Mutable sale options; a new instance selects multiple items but not multiple attributes.
 */
package app.ui.salesetting

class SaleSettings {
    var multiChooseItem: Boolean = true
    var multiChooseAttr: Boolean = false
}
