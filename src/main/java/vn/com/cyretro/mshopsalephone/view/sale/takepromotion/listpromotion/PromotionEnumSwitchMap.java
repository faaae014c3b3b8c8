/*
 * Fills seven ordinal-indexed tables in one static initializer that runs once, when the class is
 * first used. Four enums are covered: DiscountBasis has three tables, ProductKind two, and
 * PromotionType2 and PromotionValidationResult one each. Every table numbers its listed constants
 * from 1 in the order written, so tables for the same enum hold identical values but stay separate
 * arrays.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion;

import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult;
import vn.com.cyretro.mshopsalephone.enums.ProductKind;
import vn.com.cyretro.mshopsalephone.enums.DiscountBasis;
import vn.com.cyretro.mshopsalephone.enums.PromotionType2;

/** Ordinal-to-case tables used by switches over the promotion enums. */
public final class PromotionEnumSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DiscountBasis.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;

    static {
        // The constants are held in locals so that the later DiscountBasis tables reuse them; each
        // constant gets the same number, 1, 2 or 3, in every DiscountBasis table.
        DiscountBasis byItemQuantity = DiscountBasis.BY_ITEM_QUANTITY;
        $EnumSwitchMapping$0[byItemQuantity.ordinal()] = 1;
        DiscountBasis byItemValue = DiscountBasis.BY_ITEM_VALUE;
        $EnumSwitchMapping$0[byItemValue.ordinal()] = 2;
        DiscountBasis byInvoiceValue = DiscountBasis.BY_INVOICE_VALUE;
        $EnumSwitchMapping$0[byInvoiceValue.ordinal()] = 3;
        // Sized by PromotionType2.values().length; for example BY_LEVEL's slot holds 4, so looking
        // it up selects the fourth case.
        $EnumSwitchMapping$1 = new int[PromotionType2.values().length];
        $EnumSwitchMapping$1[PromotionType2.DISCOUNT_FOR_INVOICE.ordinal()] = 1;
        $EnumSwitchMapping$1[PromotionType2.DISCOUNT_FOR_ITEM.ordinal()] = 2;
        $EnumSwitchMapping$1[PromotionType2.BUY_M_GET_N.ordinal()] = 3;
        $EnumSwitchMapping$1[PromotionType2.BY_LEVEL.ordinal()] = 4;
        $EnumSwitchMapping$2 = new int[PromotionValidationResult.values().length];
        $EnumSwitchMapping$2[PromotionValidationResult.SUCCESS.ordinal()] = 1;
        // Any PromotionValidationResult constant not listed here reads 0 and reaches no case.
        $EnumSwitchMapping$2[PromotionValidationResult.ERROR_ITEM_APPLY_FOR_PROMOTION_NOT_FOUND.ordinal()] = 2;
        $EnumSwitchMapping$2[PromotionValidationResult.ERROR_INVALID_APPLY_CONDITION.ordinal()] = 3;
        $EnumSwitchMapping$2[PromotionValidationResult.ERROR_INVALID_CUSTOMER_CONDITION.ordinal()] = 4;
        // A separate array from table 0 with the same contents, so changing one leaves the other
        // unchanged.
        $EnumSwitchMapping$3 = new int[DiscountBasis.values().length];
        $EnumSwitchMapping$3[byItemQuantity.ordinal()] = 1;
        $EnumSwitchMapping$3[byItemValue.ordinal()] = 2;
        $EnumSwitchMapping$3[byInvoiceValue.ordinal()] = 3;
        // CATEGORY, ITEM and MODEL map to 1, 2 and 3 here and again in table 5; any other
        // ProductKind constant stays 0.
        $EnumSwitchMapping$4 = new int[ProductKind.values().length];
        ProductKind category = ProductKind.CATEGORY;
        $EnumSwitchMapping$4[category.ordinal()] = 1;
        ProductKind item = ProductKind.ITEM;
        $EnumSwitchMapping$4[item.ordinal()] = 2;
        ProductKind model = ProductKind.MODEL;
        $EnumSwitchMapping$4[model.ordinal()] = 3;
        $EnumSwitchMapping$5 = new int[ProductKind.values().length];
        $EnumSwitchMapping$5[category.ordinal()] = 1;
        $EnumSwitchMapping$5[item.ordinal()] = 2;
        $EnumSwitchMapping$5[model.ordinal()] = 3;
        // Third DiscountBasis table, with the same 1 to 3 numbering.
        $EnumSwitchMapping$6 = new int[DiscountBasis.values().length];
        $EnumSwitchMapping$6[byItemQuantity.ordinal()] = 1;
        $EnumSwitchMapping$6[byItemValue.ordinal()] = 2;
        $EnumSwitchMapping$6[byInvoiceValue.ordinal()] = 3;
    }
}
