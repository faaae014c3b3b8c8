/*
 * Lists shipping partners, each with an Int code and a string ID that logisticPartnerID spells
 * out.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class LogisticPartner(val value: Int) {
    GHN(1),
    GHTK(2),
    VTP(3),
    SHOPEE(4),
    JnTExpress(5),
    VNPostFast(6),
    VNPostSaving(7),
    AHM(8),
    EMSVN(9),
    NinjaVan(10),
    Ship60(11),
    ZaloShop(12),
    ShopeePartner(13),
    LazadaPartner(14),
    ZaloShopPartner(15),
    VNP(16),
    JnT(17);

    /**
     * Each ID is the same as the constant's name, but because it is written out, it does not
     * change if a constant is renamed. The when covers every constant, so no else branch is
     * needed.
     */
    val logisticPartnerID: String get() {
        return when (this) {
            GHN -> "GHN"
            GHTK -> "GHTK"
            VTP -> "VTP"
            SHOPEE -> "SHOPEE"
            JnTExpress -> "JnTExpress"
            VNPostFast -> "VNPostFast"
            VNPostSaving -> "VNPostSaving"
            AHM -> "AHM"
            EMSVN -> "EMSVN"
            NinjaVan -> "NinjaVan"
            Ship60 -> "Ship60"
            ZaloShop -> "ZaloShop"
            ShopeePartner -> "ShopeePartner"
            LazadaPartner -> "LazadaPartner"
            ZaloShopPartner -> "ZaloShopPartner"
            VNP -> "VNP"
            JnT -> "JnT"
        }
    }
}
