/*
 * Maps InvoiceValidator.ValidationError ordinals to case numbers, with ITEM_NOT_MAPPING as 1 and
 * PRICE_POLICY_NOT_VALID as 2. Every other error reads 0 and matches no numbered case.
 */
package app.enummap.itemmapping;

import vn.com.cyretro.mshopsalephone.business.InvoiceValidator;

public final class ItemMappingSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[InvoiceValidator.ValidationError.values().length];

    static {
        $EnumSwitchMapping$0[InvoiceValidator.ValidationError.ITEM_NOT_MAPPING.ordinal()] = 1;
        $EnumSwitchMapping$0[InvoiceValidator.ValidationError.PRICE_POLICY_NOT_VALID.ordinal()] = 2;
    }
}
