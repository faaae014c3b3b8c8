/*
 * Keeps three independent ordinal-indexed tables over PaymentType, each numbering its own subset
 * of constants from 1, so the same constant can carry a different number, or 0, depending on the
 * table.
 */
package vn.com.cyretro.mshopsalephone.business;

import vn.com.cyretro.mshopsalephone.enums.PaymentType;

public final class PaymentMethodSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    public static final int[] $EnumSwitchMapping$1;

    public static final int[] $EnumSwitchMapping$2;

    static {
        // Covers CASH, DEBIT, VOUCHER and POINT; CARD, TRANSFER and DECREASE_DEBT read 0 here.
        int[] mapping0 = new int[PaymentType.values().length];
        mapping0[PaymentType.CASH.ordinal()] = 1;
        mapping0[PaymentType.DEBIT.ordinal()] = 2;
        mapping0[PaymentType.VOUCHER.ordinal()] = 3;
        mapping0[PaymentType.POINT.ordinal()] = 4;
        $EnumSwitchMapping$0 = mapping0;
        int[] mapping1 = new int[PaymentType.values().length];
        mapping1[PaymentType.CASH.ordinal()] = 1;
        mapping1[PaymentType.DEBIT.ordinal()] = 2;
        mapping1[PaymentType.DECREASE_DEBT.ordinal()] = 3;
        mapping1[PaymentType.CARD.ordinal()] = 4;
        mapping1[PaymentType.TRANSFER.ordinal()] = 5;
        $EnumSwitchMapping$1 = mapping1;
        // Example: VOUCHER maps to 3 in the first table, 0 in the second and 5 here, while CARD is
        // 4 in both the second table and this one.
        int[] mapping2 = new int[PaymentType.values().length];
        mapping2[PaymentType.CASH.ordinal()] = 1;
        mapping2[PaymentType.POINT.ordinal()] = 2;
        mapping2[PaymentType.DEBIT.ordinal()] = 3;
        mapping2[PaymentType.CARD.ordinal()] = 4;
        mapping2[PaymentType.VOUCHER.ordinal()] = 5;
        mapping2[PaymentType.TRANSFER.ordinal()] = 6;
        $EnumSwitchMapping$2 = mapping2;
    }
}
