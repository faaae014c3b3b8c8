/*
 * Supplies two ordinal-indexed case tables, filled once when the class initializes. One is over
 * ESaleFlow, where only QUICK_RETURN is nonzero. The other is over
 * InvoiceDetailAdapter.InvoiceDetailAction and numbers six actions from 1 to 6.
 */
package app.enummap.saleflowpromo;

import app.ui.invoice.payment.InvoiceDetailAdapter;
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow;

public final class QuickReturnPromotionSwitchMap {
    /**
     * Any ESaleFlow other than QUICK_RETURN reads 0, so a switch on it matches no numbered case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ESaleFlow.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ESaleFlow.QUICK_RETURN.ordinal()] = 1;
        // Keyed by InvoiceDetailAdapter.InvoiceDetailAction ordinals; its numbers 1 to 6 are independent of the
        // ESaleFlow table.
        $EnumSwitchMapping$1 = new int[InvoiceDetailAdapter.InvoiceDetailAction.values().length];
        $EnumSwitchMapping$1[InvoiceDetailAdapter.InvoiceDetailAction.CHANGE_PROMOTION.ordinal()] = 1;
        $EnumSwitchMapping$1[InvoiceDetailAdapter.InvoiceDetailAction.CHANGE_PRICE.ordinal()] = 2;
        $EnumSwitchMapping$1[InvoiceDetailAdapter.InvoiceDetailAction.CHANGE_UNIT.ordinal()] = 3;
        $EnumSwitchMapping$1[InvoiceDetailAdapter.InvoiceDetailAction.DELETE.ordinal()] = 4;
        $EnumSwitchMapping$1[InvoiceDetailAdapter.InvoiceDetailAction.SELECT_LOT.ordinal()] = 5;
        $EnumSwitchMapping$1[InvoiceDetailAdapter.InvoiceDetailAction.SELECT_SERIAL.ordinal()] = 6;
    }
}
