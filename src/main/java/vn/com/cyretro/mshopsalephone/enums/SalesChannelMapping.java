/*
 * Maps OrderChannel constants to case numbers by ordinal, from FACEBOOK 1 to OTHER 8. The table is
 * sized by values().length, so an unlisted constant reads as 0 rather than failing.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Sales Channel ---
// --- Kênh bán hàng ---
public final class SalesChannelMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[OrderChannel.values().length];

    static {
        $EnumSwitchMapping$0[OrderChannel.FACEBOOK.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderChannel.ZALO.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderChannel.SHOPEE.ordinal()] = 3;
        $EnumSwitchMapping$0[OrderChannel.LAZADA.ordinal()] = 4;
        $EnumSwitchMapping$0[OrderChannel.WEBSITE.ordinal()] = 5;
        $EnumSwitchMapping$0[OrderChannel.SENDO.ordinal()] = 6;
        $EnumSwitchMapping$0[OrderChannel.ADVICEMOBILE.ordinal()] = 7;
        $EnumSwitchMapping$0[OrderChannel.OTHER.ordinal()] = 8;
    }
}
