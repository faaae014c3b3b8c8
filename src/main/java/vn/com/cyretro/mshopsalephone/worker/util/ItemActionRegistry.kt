/*
 * Builds the two ordered lists of actions offered on an invoice line from the role checks in
 * RolePermissions and the store options in AppSession. refreshActions fills both lists with the
 * same rules. It must run before the lists are read, and again whenever roles or options change;
 * until it first runs, each list is empty.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import app.ui.invoice.payment.InvoiceDetailAdapter.InvoiceDetailAction

import vn.com.cyretro.mshopsalephone.app.AppSession

object ItemActionRegistry {
    /** This object itself, for callers that reach it as `ItemActionRegistry.instance`. */
    @JvmField
    val instance: ItemActionRegistry = this

    /**
     * A read-only view of the backing list, not a copy, so a caller holding it sees every later
     * rebuild.
     */
    val primaryActions: List<InvoiceDetailAction>
        get() = _primaryActions

    private val _primaryActions = arrayListOf<InvoiceDetailAction>()
    val secondaryActions: List<InvoiceDetailAction>
        get() = _secondaryActions

    private val _secondaryActions = arrayListOf<InvoiceDetailAction>()

    /**
     * Primary first, then secondary; each rebuild clears its list first, so repeated calls never
     * duplicate entries.
     */
    fun refreshActions() {
        rebuildPrimaryActions()
        rebuildSecondaryActions()
    }

    private fun rebuildSecondaryActions() {
        _secondaryActions.clear()

        if (RolePermissions.isCashierDiscountAllowed) {
            _secondaryActions.add(InvoiceDetailAction.CHANGE_PROMOTION)
        }

        if (RolePermissions.hasPriceChangeRole) {
            _secondaryActions.add(InvoiceDetailAction.CHANGE_PRICE)
        }

        if (AppSession.dbOptionValue.isUseUnitConvert) {
            _secondaryActions.add(InvoiceDetailAction.CHANGE_UNIT)
        }

        if (AppSession.dbOptionValue.isUseLotNo) {
            _secondaryActions.add(InvoiceDetailAction.SELECT_LOT)
        }
        if (AppSession.dbOptionValue.isUseSerial) {
            _secondaryActions.add(InvoiceDetailAction.SELECT_SERIAL)
        }
        // DELETE is added unconditionally and always last: a user with no discount or price right
        // and only lot numbers turned on gets [SELECT_LOT, DELETE].
        _secondaryActions.add(InvoiceDetailAction.DELETE)
    }


    private fun rebuildPrimaryActions() {
        _primaryActions.clear()

        if (RolePermissions.isCashierDiscountAllowed) {
            _primaryActions.add(InvoiceDetailAction.CHANGE_PROMOTION)
        }

        if (RolePermissions.hasPriceChangeRole) {
            _primaryActions.add(InvoiceDetailAction.CHANGE_PRICE)
        }

        if (AppSession.dbOptionValue.isUseUnitConvert) {
            _primaryActions.add(InvoiceDetailAction.CHANGE_UNIT)
        }

        if (AppSession.dbOptionValue.isUseLotNo) {
            _primaryActions.add(InvoiceDetailAction.SELECT_LOT)
        }
        if (AppSession.dbOptionValue.isUseSerial) {
            _primaryActions.add(InvoiceDetailAction.SELECT_SERIAL)
        }
        _primaryActions.add(InvoiceDetailAction.DELETE)
    }
}
