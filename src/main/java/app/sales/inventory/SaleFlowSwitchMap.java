/*
 * Builds three separate ESaleFlow tables, each indexed by ordinal and filled once when the class
 * initializes. Each constant is read into a local so that later tables can reuse it. Each table
 * numbers its own subset, so one constant can get different numbers: RETURN is 1 in the second
 * table but 2 in the third.
 */
package app.sales.inventory;

import vn.com.cyretro.mshopsalephone.enums.ESaleFlow;

public final class SaleFlowSwitchMap {
    /**
     * Only SALE is set, as 1.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ESaleFlow.values().length];
    /**
     * Numbers RETURN, EDIT, PROCESS_DRAFT and QUICK_RETURN as 1 to 4; SALE and the rest read 0.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        ESaleFlow sale = ESaleFlow.SALE;
        $EnumSwitchMapping$0[sale.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[ESaleFlow.values().length];
        ESaleFlow returnFlow = ESaleFlow.RETURN;
        $EnumSwitchMapping$1[returnFlow.ordinal()] = 1;
        ESaleFlow edit = ESaleFlow.EDIT;
        $EnumSwitchMapping$1[edit.ordinal()] = 2;
        ESaleFlow processDraft = ESaleFlow.PROCESS_DRAFT;
        $EnumSwitchMapping$1[processDraft.ordinal()] = 3;
        ESaleFlow quickReturn = ESaleFlow.QUICK_RETURN;
        $EnumSwitchMapping$1[quickReturn.ordinal()] = 4;
        $EnumSwitchMapping$2 = new int[ESaleFlow.values().length];
        $EnumSwitchMapping$2[quickReturn.ordinal()] = 1;
        $EnumSwitchMapping$2[returnFlow.ordinal()] = 2;
        $EnumSwitchMapping$2[ESaleFlow.RETURN_TO_SALE.ordinal()] = 3;
        $EnumSwitchMapping$2[ESaleFlow.ORDER.ordinal()] = 4;
        $EnumSwitchMapping$2[ESaleFlow.ORDER_FROM_LIST.ordinal()] = 5;
        $EnumSwitchMapping$2[edit.ordinal()] = 6;
        $EnumSwitchMapping$2[processDraft.ordinal()] = 7;
        $EnumSwitchMapping$2[sale.ordinal()] = 8;
        $EnumSwitchMapping$2[ESaleFlow.EDIT_DELIVERY.ordinal()] = 9;
        $EnumSwitchMapping$2[ESaleFlow.DELIVERY.ordinal()] = 10;
    }
}
