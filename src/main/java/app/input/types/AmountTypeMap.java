/*
 * Builds twelve lookup tables, indexed by ordinal, in one static block over AmountType, InputLimit
 * and Operator. Each table maps a constant to a case number starting at 1. Local variables hold
 * the AmountType and InputLimit constants so later tables can reuse them in different orders. The
 * tables cover different sets of constants: some leave QUANTITY or INTEGER at 0, so one constant
 * can have a number in one table and none in another.
 */
package app.input.types;

/**
 * Ordinal tables used by switches over {@link AmountType}, {@link InputLimit} and {@link Operator}.
 */
public final class AmountTypeMap {
    /**
     * Covers UNIT_PRICE, MONEY and PERCENTAGE as 1, 2 and 3. QUANTITY and INTEGER stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AmountType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;
    public static final int[] $EnumSwitchMapping$9;
    public static final int[] $EnumSwitchMapping$10;
    public static final int[] $EnumSwitchMapping$11;

    static {
        AmountType unitPrice = AmountType.UNIT_PRICE;
        $EnumSwitchMapping$0[unitPrice.ordinal()] = 1;
        AmountType money = AmountType.MONEY;
        $EnumSwitchMapping$0[money.ordinal()] = 2;
        AmountType percentage = AmountType.PERCENTAGE;
        $EnumSwitchMapping$0[percentage.ordinal()] = 3;
        // Holds the same four types in the same order as $EnumSwitchMapping$6: MONEY 1, UNIT_PRICE
        // 2, QUANTITY 3, PERCENTAGE 4. INTEGER stays 0.
        $EnumSwitchMapping$1 = new int[AmountType.values().length];
        $EnumSwitchMapping$1[money.ordinal()] = 1;
        $EnumSwitchMapping$1[unitPrice.ordinal()] = 2;
        AmountType quantity = AmountType.QUANTITY;
        $EnumSwitchMapping$1[quantity.ordinal()] = 3;
        $EnumSwitchMapping$1[percentage.ordinal()] = 4;
        // Tables 2 through 5 have identical contents, each giving MIN_INPUT 1 and MAX_INPUT 2.
        // They are still separate arrays, so writing to one leaves the others unchanged.
        $EnumSwitchMapping$2 = new int[InputLimit.values().length];
        InputLimit minInput = InputLimit.MIN_INPUT;
        $EnumSwitchMapping$2[minInput.ordinal()] = 1;
        InputLimit maxInput = InputLimit.MAX_INPUT;
        $EnumSwitchMapping$2[maxInput.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[InputLimit.values().length];
        $EnumSwitchMapping$3[minInput.ordinal()] = 1;
        $EnumSwitchMapping$3[maxInput.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[InputLimit.values().length];
        $EnumSwitchMapping$4[minInput.ordinal()] = 1;
        $EnumSwitchMapping$4[maxInput.ordinal()] = 2;
        $EnumSwitchMapping$5 = new int[InputLimit.values().length];
        $EnumSwitchMapping$5[minInput.ordinal()] = 1;
        $EnumSwitchMapping$5[maxInput.ordinal()] = 2;
        $EnumSwitchMapping$6 = new int[AmountType.values().length];
        $EnumSwitchMapping$6[money.ordinal()] = 1;
        $EnumSwitchMapping$6[unitPrice.ordinal()] = 2;
        $EnumSwitchMapping$6[quantity.ordinal()] = 3;
        $EnumSwitchMapping$6[percentage.ordinal()] = 4;
        // Numbers PLUS as 1 and MINUS as 2. Any other Operator constant reads 0.
        $EnumSwitchMapping$7 = new int[Operator.values().length];
        $EnumSwitchMapping$7[Operator.PLUS.ordinal()] = 1;
        $EnumSwitchMapping$7[Operator.MINUS.ordinal()] = 2;
        // Tables 8 and 9 are the only ones that cover all five AmountType constants, in the order
        // MONEY, QUANTITY, UNIT_PRICE, PERCENTAGE, INTEGER. The INTEGER local is declared here
        // because no earlier table numbers it.
        $EnumSwitchMapping$8 = new int[AmountType.values().length];
        $EnumSwitchMapping$8[money.ordinal()] = 1;
        $EnumSwitchMapping$8[quantity.ordinal()] = 2;
        $EnumSwitchMapping$8[unitPrice.ordinal()] = 3;
        $EnumSwitchMapping$8[percentage.ordinal()] = 4;
        AmountType integer = AmountType.INTEGER;
        $EnumSwitchMapping$8[integer.ordinal()] = 5;
        $EnumSwitchMapping$9 = new int[AmountType.values().length];
        $EnumSwitchMapping$9[money.ordinal()] = 1;
        $EnumSwitchMapping$9[quantity.ordinal()] = 2;
        $EnumSwitchMapping$9[unitPrice.ordinal()] = 3;
        $EnumSwitchMapping$9[percentage.ordinal()] = 4;
        $EnumSwitchMapping$9[integer.ordinal()] = 5;
        // Tables 10 and 11 hold the same three types as table 0 but in a different order, so MONEY
        // is 2 in table 0 and 1 here.
        $EnumSwitchMapping$10 = new int[AmountType.values().length];
        $EnumSwitchMapping$10[money.ordinal()] = 1;
        $EnumSwitchMapping$10[unitPrice.ordinal()] = 2;
        $EnumSwitchMapping$10[percentage.ordinal()] = 3;
        $EnumSwitchMapping$11 = new int[AmountType.values().length];
        $EnumSwitchMapping$11[money.ordinal()] = 1;
        $EnumSwitchMapping$11[unitPrice.ordinal()] = 2;
        $EnumSwitchMapping$11[percentage.ordinal()] = 3;
    }
}
