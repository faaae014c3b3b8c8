/*
 * Turns a shop's stored configuration into one flat object of typed settings. Each field carries
 * the same name in its ColumnMapping and Gson SerializedName annotation, so one value can be
 * mapped from a column or from a JSON key. The companion's getDBOptionValueFromListDBOption builds
 * an instance from a list of DBOption rows. It walks the list once and matches each optionID
 * against fixed names. It converts the text value with getBoolean, getInt, getDouble or a
 * first-character rule, then stores it. Twelve of those names are applied only when the row's
 * branchID matches the branch held by AppSession, so the result depends on which branch is current
 * when the method runs.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Locale
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.DBOption

/**
 * Every property is mutable and starts at false, null, true or a separator character, so a freshly
 * constructed instance is already a full set of fallbacks before any row or JSON value is applied.
 */
class DBOptionValue {
    /**
     * getDBOptionValueFromListDBOption has no case for FranchiseDomain, so an instance built there
     * keeps null here.
     */
    @ColumnMapping(columnName = "FranchiseDomain")
    @SerializedName("FranchiseDomain")
    var franchiseDomain: String? = null
    /**
     * isSMEChain, isAllowSMEAccessData and isMeInvoiceChain have no case in
     * getDBOptionValueFromListDBOption, so a built instance reports false for all three.
     */
    @ColumnMapping(columnName = "IsSMEChain")
    @SerializedName("IsSMEChain")
    var isSMEChain: Boolean = false
    @ColumnMapping(columnName = "IsAllowSMEAccessData")
    @SerializedName("IsAllowSMEAccessData")
    var isAllowSMEAccessData: Boolean = false
    @ColumnMapping(columnName = "IsMeInvoiceChain")
    @SerializedName("IsMeInvoiceChain")
    var isMeInvoiceChain: Boolean = false
    /**
     * Filled from the IsUseLomasApp row through getBoolean: "1", "true" or "TRUE" give true, and
     * any other text gives false.
     */
    @ColumnMapping(columnName = "IsUseLomasApp")
    @SerializedName("IsUseLomasApp")
    var isUseLomasApp: Boolean = false
    /**
     * vhtAccount, vhtPassword and vhtListBrandName are not assigned by
     * getDBOptionValueFromListDBOption, so a built instance holds null for each.
     */
    @ColumnMapping(columnName = "VHTAccount")
    @SerializedName("VHTAccount")
    var vhtAccount: String? = null
    @ColumnMapping(columnName = "VHTPassword")
    @SerializedName("VHTPassword")
    var vhtPassword: String? = null
    @ColumnMapping(columnName = "VHTListBrandName")
    @SerializedName("VHTListBrandName")
    var vhtListBrandName: String? = null
    /**
     * Set from the IsPaymentCard row; it is not branch-scoped, so a row from any branch is
     * applied.
     */
    @ColumnMapping(columnName = "IsPaymentCard")
    @SerializedName("IsPaymentCard")
    var isPaymentCard: Boolean = false
    /**
     * None of the five flags from here through isTabBranchOnMomo has a case in
     * getDBOptionValueFromListDBOption, so a built instance keeps false for each.
     */
    @ColumnMapping(columnName = "IsUseViettelPay")
    @SerializedName("IsUseViettelPay")
    var isUseViettelPay: Boolean = false
    @ColumnMapping(columnName = "IsTabBranchOnViettelPay")
    @SerializedName("IsTabBranchOnViettelPay")
    var isTabBranchOnViettelPay: Boolean = false
    @ColumnMapping(columnName = "IsUseViettelPayMomo")
    @SerializedName("IsUseViettelPayMomo")
    var isUseViettelPayMomo: Boolean = false
    @ColumnMapping(columnName = "IsUseMoMo")
    @SerializedName("IsUseMoMo")
    var isUseMoMo: Boolean = false
    @ColumnMapping(columnName = "IsTabBranchOnMomo")
    @SerializedName("IsTabBranchOnMomo")
    var isTabBranchOnMomo: Boolean = false
    /**
     * Neither introduction flag is set by getDBOptionValueFromListDBOption; both stay false on a
     * built instance.
     */
    @ColumnMapping(columnName = "IsShowSMSMarketingIntroduction")
    @SerializedName("IsShowSMSMarketingIntroduction")
    var isShowSMSMarketingIntroduction: Boolean = false
    @ColumnMapping(columnName = "IsShowMeInvoiceIntroduction")
    @SerializedName("IsShowMeInvoiceIntroduction")
    var isShowMeInvoiceIntroduction: Boolean = false
    /**
     * No builder case reads SMSProvider, so this stays null on a built instance.
     */
    @ColumnMapping(columnName = "SMSProvider")
    @SerializedName("SMSProvider")
    var smsProvider: String? = null
    /**
     * isFixDeviceID and isFixPromotion are never assigned by getDBOptionValueFromListDBOption.
     */
    @ColumnMapping(columnName = "IsFixDeviceID")
    @SerializedName("IsFixDeviceID")
    var isFixDeviceID: Boolean = false
    @ColumnMapping(columnName = "IsFixPromotion")
    @SerializedName("IsFixPromotion")
    var isFixPromotion: Boolean = false
    /**
     * Not set by the builder; a built instance keeps null here.
     */
    @ColumnMapping(columnName = "CurrentCulture")
    @SerializedName("CurrentCulture")
    var currentCulture: String? = null
    /**
     * Set from the IsGettingStarted row through getBoolean; text such as "yes" counts as false.
     */
    @ColumnMapping(columnName = "IsGettingStarted")
    @SerializedName("IsGettingStarted")
    var isGettingStarted: Boolean = false
    /**
     * A Kotlin property named isAbbreviateCurrency gets a default setter called
     * setAbbreviateCurrency, and that setter would clash on the JVM with the setter of
     * abbreviateCurrency below. The JvmName keeps the two setter signatures apart.
     */
    @ColumnMapping(columnName = "IsAbbreviateCurrency")
    @SerializedName("IsAbbreviateCurrency")
    @set:JvmName("setIsAbbreviateCurrency")
    var isAbbreviateCurrency: Boolean = false
    /**
     * Set from the IsShowVAT row; it is independent of vatType and vatRate, which are parsed from
     * their own rows.
     */
    @ColumnMapping(columnName = "IsShowVAT")
    @SerializedName("IsShowVAT")
    var isShowVAT: Boolean = false
    /**
     * Parsed with getInt, so "1" gives 1, and "1.0" or empty text gives null rather than zero.
     */
    @ColumnMapping(columnName = "VATType")
    @SerializedName("VATType")
    var vatType: Int? = null
    /**
     * Parsed with getDouble: "10" gives 10.0, "8.5" gives 8.5, and non-numeric text leaves null.
     */
    @ColumnMapping(columnName = "VATRate")
    @SerializedName("VATRate")
    var vatRate: Double? = null
    /**
     * lastClientID and lastBranchID are copied verbatim from their rows with no parsing or
     * trimming.
     */
    @ColumnMapping(columnName = "LastClientID")
    @SerializedName("LastClientID")
    var lastClientID: String? = null
    @ColumnMapping(columnName = "LastBranchID")
    @SerializedName("LastBranchID")
    var lastBranchID: String? = null
    /**
     * Kept as text. Like activeTabShoppingCenter and numberReportShoppingCenter, it has no builder
     * case and stays null on a built instance.
     */
    @ColumnMapping(columnName = "LastDateShoppingCenter")
    @SerializedName("LastDateShoppingCenter")
    var lastDateShoppingCenter: String? = null
    /**
     * Parsed with getInt from the CustomerMode row, which is the final case of the builder's when.
     */
    @ColumnMapping(columnName = "CustomerMode")
    @SerializedName("CustomerMode")
    var customerMode: Int? = null
    @ColumnMapping(columnName = "ActiveTabShoppingCenter")
    @SerializedName("ActiveTabShoppingCenter")
    var activeTabShoppingCenter: Int? = null
    /**
     * Parsed with getInt; a blank or non-numeric row value leaves null.
     */
    @ColumnMapping(columnName = "BestDaySeller")
    @SerializedName("BestDaySeller")
    var bestDaySeller: Int? = null
    @ColumnMapping(columnName = "NumberReportShoppingCenter")
    @SerializedName("NumberReportShoppingCenter")
    var numberReportShoppingCenter: Int? = null
    /**
     * Denomination and DenominationHasConfig are stored as raw strings, and the builder does not
     * inspect their content.
     */
    @ColumnMapping(columnName = "Denomination")
    @SerializedName("Denomination")
    var denomination: String? = null
    @ColumnMapping(columnName = "DenominationHasConfig")
    @SerializedName("DenominationHasConfig")
    var denominationHasConfig: String? = null
    /**
     * Set from the IsAutoCloseVoucher row through getBoolean.
     */
    @ColumnMapping(columnName = "IsAutoCloseVoucher")
    @SerializedName("IsAutoCloseVoucher")
    var isAutoCloseVoucher: Boolean = false
    /**
     * Copied verbatim from the IDWeightScaleScanTemp row. The builder does not tie it to
     * isUseWeightScaleScanTemp, so either can be set without the other.
     */
    @ColumnMapping(columnName = "IDWeightScaleScanTemp")
    @SerializedName("IDWeightScaleScanTemp")
    var iDWeightScaleScanTemp: String? = null
    /**
     * No builder case reads ShopLogo, so this stays null on a built instance.
     */
    @ColumnMapping(columnName = "ShopLogo")
    @SerializedName("ShopLogo")
    var shopLogo: String? = null
    /**
     * Fed by a separate row, AbbreviateCurrency, from isAbbreviateCurrency's row,
     * IsAbbreviateCurrency. Each is parsed on its own, so the two can disagree.
     */
    @ColumnMapping(columnName = "AbbreviateCurrency")
    @SerializedName("AbbreviateCurrency")
    var abbreviateCurrency: Boolean = false
    /**
     * Set from the IsUseWeightScaleScanTemp row, which is the first case the builder tests.
     */
    @ColumnMapping(columnName = "IsUseWeightScaleScanTemp")
    @SerializedName("IsUseWeightScaleScanTemp")
    var isUseWeightScaleScanTemp: Boolean = false
    @ColumnMapping(columnName = "IsUseUnitConvert")
    @SerializedName("IsUseUnitConvert")
    var isUseUnitConvert: Boolean = false
    /**
     * Set from the BookNumberByDevice row through getBoolean.
     */
    @ColumnMapping(columnName = "BookNumberByDevice")
    @SerializedName("BookNumberByDevice")
    var bookNumberByDevice: Boolean = false
    /**
     * Although the row name suggests a date, the builder converts it with getBoolean, so only
     * "true" or "1" produce true.
     */
    @ColumnMapping(columnName = "LastSyncDateImage")
    @SerializedName("LastSyncDateImage")
    var lastSyncDateImage: Boolean = false
    /**
     * Parsed with getInt; "2" gives 2, and "2a" gives null.
     */
    @ColumnMapping(columnName = "ExportVoucher")
    @SerializedName("ExportVoucher")
    var exportVoucher: Int? = null

    /**
     * Copied verbatim from the CountryCode row. It is separate from phoneCountryCode, which the
     * builder never sets.
     */
    @ColumnMapping(columnName = "CountryCode")
    @SerializedName("CountryCode")
    var countryCode: String? = null
    /**
     * Copied verbatim; the builder does not check it against timeZoneCode or timeZoneValue.
     */
    @ColumnMapping(columnName = "ZoneID")
    @SerializedName("ZoneID")
    var zoneID: String? = null
    /**
     * Set from the IsAutoGenSKUCode row through getBoolean.
     */
    @ColumnMapping(columnName = "IsAutoGenSKUCode")
    @SerializedName("IsAutoGenSKUCode")
    var isAutoGenSKUCode: Boolean = false

    /**
     * The five address parts from here to shopStreet are copied verbatim from their own rows. The
     * builder does not combine them into shopAddress.
     */
    @ColumnMapping(columnName = "ShopCountry")
    @SerializedName("ShopCountry")
    var shopCountry: String? = null
    @ColumnMapping(columnName = "ShopProvince")
    @SerializedName("ShopProvince")
    var shopProvince: String? = null
    @ColumnMapping(columnName = "ShopDistrict")
    @SerializedName("ShopDistrict")
    var shopDistrict: String? = null
    @ColumnMapping(columnName = "ShopWardOrCommune")
    @SerializedName("ShopWardOrCommune")
    var shopWardOrCommune: String? = null
    @ColumnMapping(columnName = "ShopStreet")
    @SerializedName("ShopStreet")
    var shopStreet: String? = null
    /**
     * The 58, 80 and A5 content fonts are parsed with getInt, so "12pt" gives null, while the A4
     * font is kept as raw text.
     */
    @ColumnMapping(columnName = "PrintContentFont58")
    @SerializedName("PrintContentFont58")
    var printContentFont58: Int? = null
    @ColumnMapping(columnName = "PrintContentFont80")
    @SerializedName("PrintContentFont80")
    var printContentFont80: Int? = null
    @ColumnMapping(columnName = "PrintContentFontA4")
    @SerializedName("PrintContentFontA4")
    var printContentFontA4: String? = null
    @ColumnMapping(columnName = "PrintContentFontA5")
    @SerializedName("PrintContentFontA5")
    var printContentFontA5: Int? = null

    /**
     * All four footer fonts are stored as raw strings; the builder does no numeric conversion on
     * them.
     */
    @ColumnMapping(columnName = "PrintFooterFont58")
    @SerializedName("PrintFooterFont58")
    var printFooterFont58: String? = null
    @ColumnMapping(columnName = "PrintFooterFont80")
    @SerializedName("PrintFooterFont80")
    var printFooterFont80: String? = null
    @ColumnMapping(columnName = "PrintFooterFontA4")
    @SerializedName("PrintFooterFontA4")
    var printFooterFontA4: String? = null
    @ColumnMapping(columnName = "PrintFooterFontA5")
    @SerializedName("PrintFooterFontA5")
    var printFooterFontA5: String? = null

    /**
     * The 58, 80 and A5 logo widths go through getInt, while the A4 width is kept as text,
     * mirroring the content-font fields.
     */
    @ColumnMapping(columnName = "PrintLogoWidth58")
    @SerializedName("PrintLogoWidth58")
    var printLogoWidth58: Int? = null
    @ColumnMapping(columnName = "PrintLogoWidth80")
    @SerializedName("PrintLogoWidth80")
    var printLogoWidth80: Int? = null
    @ColumnMapping(columnName = "PrintLogoWidthA4")
    @SerializedName("PrintLogoWidthA4")
    var printLogoWidthA4: String? = null
    @ColumnMapping(columnName = "PrintLogoWidthA5")
    @SerializedName("PrintLogoWidthA5")
    var printLogoWidthA5: Int? = null

    /**
     * All four shop-name fonts are copied as strings from rows of matching names.
     */
    @ColumnMapping(columnName = "PrintShopNameFont58")
    @SerializedName("PrintShopNameFont58")
    var printShopNameFont58: String? = null
    @ColumnMapping(columnName = "PrintShopNameFont80")
    @SerializedName("PrintShopNameFont80")
    var printShopNameFont80: String? = null
    @ColumnMapping(columnName = "PrintShopNameFontA4")
    @SerializedName("PrintShopNameFontA4")
    var printShopNameFontA4: String? = null
    @ColumnMapping(columnName = "PrintShopNameFontA5")
    @SerializedName("PrintShopNameFontA5")
    var printShopNameFontA5: String? = null

    /**
     * The four shop-info fonts are also copied verbatim as strings.
     */
    @ColumnMapping(columnName = "PrintShopInfoFont58")
    @SerializedName("PrintShopInfoFont58")
    var printShopInfoFont58: String? = null
    @ColumnMapping(columnName = "PrintShopInfoFont80")
    @SerializedName("PrintShopInfoFont80")
    var printShopInfoFont80: String? = null
    @ColumnMapping(columnName = "PrintShopInfoFontA4")
    @SerializedName("PrintShopInfoFontA4")
    var printShopInfoFontA4: String? = null
    @ColumnMapping(columnName = "PrintShopInfoFontA5")
    @SerializedName("PrintShopInfoFontA5")
    var printShopInfoFontA5: String? = null

    /**
     * Kept as text, not run through getBoolean, so "1", "true" and "True" stay distinct values for
     * any reader to interpret.
     */
    @ColumnMapping(columnName = "PrintDisplayLogo")
    @SerializedName("PrintDisplayLogo")
    var printDisplayLogo: String? = null
    /**
     * Footer text is copied verbatim from the PrintFooterContent row.
     */
    @ColumnMapping(columnName = "PrintFooterContent")
    @SerializedName("PrintFooterContent")
    var printFooterContent: String? = null
    @ColumnMapping(columnName = "PrintShopInfo")
    @SerializedName("PrintShopInfo")
    var printShopInfo: String? = null
    /**
     * printLogoPosition and printResourceLogo are copied verbatim from their rows.
     */
    @ColumnMapping(columnName = "PrintLogoPosition")
    @SerializedName("PrintLogoPosition")
    var printLogoPosition: String? = null
    @ColumnMapping(columnName = "PrintResourceLogo")
    @SerializedName("PrintResourceLogo")
    var printResourceLogo: String? = null
    /**
     * No builder case reads a PrintShopName row, so this stays null even when the shop-name font
     * rows are present.
     */
    @ColumnMapping(columnName = "PrintShopName")
    @SerializedName("PrintShopName")
    var printShopName: String? = null

    /**
     * The four PrintShow fields are strings copied as is; the builder applies no boolean parsing
     * to them.
     */
    @ColumnMapping(columnName = "PrintShowNumber")
    @SerializedName("PrintShowNumber")
    var printShowNumber: String? = null
    @ColumnMapping(columnName = "PrintShowTimePayment")
    @SerializedName("PrintShowTimePayment")
    var printShowTimePayment: String? = null
    @ColumnMapping(columnName = "PrintShowSalesPerson")
    @SerializedName("PrintShowSalesPerson")
    var printShowSalesPerson: String? = null
    @ColumnMapping(columnName = "PrintShowCustomerInfo")
    @SerializedName("PrintShowCustomerInfo")
    var printShowCustomerInfo: String? = null
    /**
     * Parsed with getInt from the PrintQuantityLeaf row.
     */
    @ColumnMapping(columnName = "PrintQuantityLeaf")
    @SerializedName("PrintQuantityLeaf")
    var printQuantityLeaf: Int? = null

    /**
     * The A5 and A6 delivery footer fonts are set from their rows as raw text.
     */
    @ColumnMapping(columnName = "PrintDeliveryFooterFontA5")
    @SerializedName("PrintDeliveryFooterFontA5")
    var printDeliveryFooterFontA5: String? = null
    @ColumnMapping(columnName = "PrintDeliveryFooterFontA6")
    @SerializedName("PrintDeliveryFooterFontA6")
    var printDeliveryFooterFontA6: String? = null
    /**
     * The builder has no case for the delivery logo flag, the delivery shop info and position
     * fields, the delivery fonts, or the delivery logo width, resource, note and sender. Those
     * fields stay null on a built instance. Only the delivery footer content and footer fonts are
     * filled.
     */
    @ColumnMapping(columnName = "PrintDisplayLogoDelivery")
    @SerializedName("PrintDisplayLogoDelivery")
    var printDisplayLogoDelivery: String? = null
    @ColumnMapping(columnName = "PrintDeliveryFooterContent")
    @SerializedName("PrintDeliveryFooterContent")
    var printDeliveryFooterContent: String? = null
    @ColumnMapping(columnName = "PrintShopInfoDelivery")
    @SerializedName("PrintShopInfoDelivery")
    var printShopInfoDelivery: String? = null
    @ColumnMapping(columnName = "PrintLogoPositionDelivery")
    @SerializedName("PrintLogoPositionDelivery")
    var printLogoPositionDelivery: String? = null
    @ColumnMapping(columnName = "PrintShopNameDelivery")
    @SerializedName("PrintShopNameDelivery")
    var printShopNameDelivery: String? = null
    @ColumnMapping(columnName = "PrintShopNameFontDelivery")
    @SerializedName("PrintShopNameFontDelivery")
    var printShopNameFontDelivery: String? = null
    @ColumnMapping(columnName = "PrintShopInfoFontDelivery")
    @SerializedName("PrintShopInfoFontDelivery")
    var printShopInfoFontDelivery: String? = null
    /**
     * Neither printLogoHeight58 nor printLogoHeight80 is assigned by the builder.
     */
    @ColumnMapping(columnName = "PrintLogoHeight58")
    @SerializedName("PrintLogoHeight58")
    var printLogoHeight58: Int? = null
    @ColumnMapping(columnName = "PrintLogoWidthDelivery")
    @SerializedName("PrintLogoWidthDelivery")
    var printLogoWidthDelivery: Int? = null
    @ColumnMapping(columnName = "PrintResourceLogoDelivery")
    @SerializedName("PrintResourceLogoDelivery")
    var printResourceLogoDelivery: String? = null
    @ColumnMapping(columnName = "PrintNoteDelivery")
    @SerializedName("PrintNoteDelivery")
    var printNoteDelivery: String? = null
    @ColumnMapping(columnName = "PrintSenderDelivery")
    @SerializedName("PrintSenderDelivery")
    var printSenderDelivery: String? = null

    /**
     * printShowColumnLine and printShowRowLine are set from their rows as raw strings.
     */
    @ColumnMapping(columnName = "PrintShowColumnLine")
    @SerializedName("PrintShowColumnLine")
    var printShowColumnLine: String? = null
    @ColumnMapping(columnName = "PrintShowRowLine")
    @SerializedName("PrintShowRowLine")
    var printShowRowLine: String? = null
    @ColumnMapping(columnName = "PrintLogoHeight80")
    @SerializedName("PrintLogoHeight80")
    var printLogoHeight80: Int? = null

    /**
     * Parsed with getInt, so "2" gives 2, while "2.0" or an empty value gives null.
     */
    @ColumnMapping(columnName = "UnitPriceDecimalDigits")
    @SerializedName("UnitPriceDecimalDigits")
    var unitPriceDecimalDigits: Int? = null
    /**
     * Parsed with getInt from the CoefficientDecimalDigits row.
     */
    @ColumnMapping(columnName = "CoefficientDecimalDigits")
    @SerializedName("CoefficientDecimalDigits")
    var coefficientDecimalDigits: Int? = null
    /**
     * isFranchise and franchiseStatus have no builder case and stay at false and null.
     */
    @ColumnMapping(columnName = "IsFranchise")
    @SerializedName("IsFranchise")
    var isFranchise: Boolean = false
    @ColumnMapping(columnName = "FranchiseStatus")
    @SerializedName("FranchiseStatus")
    var franchiseStatus: Int? = null
    /**
     * ShopName, ShopTel and ShopEmail are copied verbatim from their rows.
     */
    @ColumnMapping(columnName = "ShopName")
    @SerializedName("ShopName")
    var shopName: String? = null
    @ColumnMapping(columnName = "ShopTel")
    @SerializedName("ShopTel")
    var shopTel: String? = null
    @ColumnMapping(columnName = "ShopEmail")
    @SerializedName("ShopEmail")
    var shopEmail: String? = null
    /**
     * shopType is parsed with getInt; shopGender, shopMaster, shopTaxCode and shopAddress that
     * follow are kept as raw strings.
     */
    @ColumnMapping(columnName = "ShopType")
    @SerializedName("ShopType")
    var shopType: Int? = null
    @ColumnMapping(columnName = "ShopGender")
    @SerializedName("ShopGender")
    var shopGender: String? = null
    @ColumnMapping(columnName = "ShopMaster")
    @SerializedName("ShopMaster")
    var shopMaster: String? = null
    @ColumnMapping(columnName = "ShopTaxCode")
    @SerializedName("ShopTaxCode")
    var shopTaxCode: String? = null
    @ColumnMapping(columnName = "ShopAddress")
    @SerializedName("ShopAddress")
    var shopAddress: String? = null
    /**
     * Applied from a row of any branch; it is not among the branch-checked options.
     */
    @ColumnMapping(columnName = "IsAllowCashierIssueMembershipCard")
    @SerializedName("IsAllowCashierIssueMembershipCard")
    var isAllowCashierIssueMembershipCard: Boolean = false

    /**
     * Set from the IsDebit row through getBoolean.
     */
    @ColumnMapping(columnName = "IsDebit")
    @SerializedName("IsDebit")
    var isDebit: Boolean = false
    /**
     * Parsed with getInt from rows of any branch, unlike outwardExceedInstockByLot, which is
     * applied only for the current branch.
     */
    @ColumnMapping(columnName = "OutwardExceedInstock")
    @SerializedName("OutwardExceedInstock")
    var outwardExceedInstock: Int? = null
    /**
     * Branch-checked. If no row for the current branch exists, it stays null even when other
     * branches have a value.
     */
    @ColumnMapping(columnName = "OutwardExceedInstockByLot")
    @SerializedName("OutwardExceedInstockByLot")
    var outwardExceedInstockByLot: Int? = null
    /**
     * isReturnLimit, returnLimitType and returnValueLimit are parsed from separate rows.
     * returnValueLimit uses getInt, so "50.5" gives null.
     */
    @ColumnMapping(columnName = "IsReturnLimit")
    @SerializedName("IsReturnLimit")
    var isReturnLimit: Boolean = false
    @ColumnMapping(columnName = "ReturnLimitType")
    @SerializedName("ReturnLimitType")
    var returnLimitType: Int? = null
    @ColumnMapping(columnName = "ReturnValueLimit")
    @SerializedName("ReturnValueLimit")
    var returnValueLimit: Int? = null
    /**
     * Parsed with getInt from the DisplayDetailComboOption row.
     */
    @ColumnMapping(columnName = "DisplayDetailComboOption")
    @SerializedName("DisplayDetailComboOption")
    var displayDetailComboOption: Int? = null
    /**
     * Template configs are stored as raw strings and are not parsed by the builder.
     */
    @ColumnMapping(columnName = "PrintTem3Config")
    @SerializedName("PrintTem3Config")
    var printTem3Config: String? = null
    /**
     * isUseLotNo and isUseSerial are branch-checked, so each reflects only the row whose branchID
     * matches the session branch.
     */
    @ColumnMapping(columnName = "IsUseLotNo")
    @SerializedName("IsUseLotNo")
    var isUseLotNo: Boolean = false
    @ColumnMapping(columnName = "IsUseSerial")
    @SerializedName("IsUseSerial")
    var isUseSerial: Boolean = false
    /**
     * Applied from rows of any branch; the builder does no branch check here.
     */
    @ColumnMapping(columnName = "AllowExchangeOtherBranches")
    @SerializedName("AllowExchangeOtherBranches")
    var allowExchangeOtherBranches: Boolean = false
    /**
     * Branch-checked, and set independently of isUseLotNo; the builder does not make one depend on
     * the other.
     */
    @ColumnMapping(columnName = "IsRequiredLotNo")
    @SerializedName("IsRequiredLotNo")
    var isRequiredLotNo: Boolean = false
    /**
     * Set from the IsWarningInOutwardOverInStock row through getBoolean.
     */
    @ColumnMapping(columnName = "IsWarningInOutwardOverInStock")
    @SerializedName("IsWarningInOutwardOverInStock")
    var isWarningInOutwardOverInStock: Boolean = false
    /**
     * Branch-checked, and copied verbatim when it applies. It is set independently of
     * isUseBranchRefNoPrefix, which has its own branch-checked row.
     */
    @ColumnMapping(columnName = "BranchRefNoPrefix")
    @SerializedName("BranchRefNoPrefix")
    var branchRefNoPrefix: String? = null
    @ColumnMapping(columnName = "IsUseBranchRefNoPrefix")
    @SerializedName("IsUseBranchRefNoPrefix")
    var isUseBranchRefNoPrefix: Boolean = false
    /**
     * Set from the IsPaymentVoucher row through getBoolean.
     */
    @ColumnMapping(columnName = "IsPaymentVoucher")
    @SerializedName("IsPaymentVoucher")
    var isPaymentVoucher: Boolean = false
    /**
     * Set from the IsAllowCasherViewCustomerSale row; the row name must use that exact spelling to
     * match.
     */
    @ColumnMapping(columnName = "IsAllowCasherViewCustomerSale")
    @SerializedName("IsAllowCasherViewCustomerSale")
    var isAllowCasherViewCustomerSale: Boolean = false
    /**
     * Copied verbatim from the MainCurrency row.
     */
    @ColumnMapping(columnName = "MainCurrency")
    @SerializedName("MainCurrency")
    var mainCurrency: String? = null
    /**
     * No builder case reads this option, so a built instance reports false.
     */
    @ColumnMapping(columnName = "IsAllowCashierSearchingInvoiceOrderByOtherOne")
    @SerializedName("IsAllowCashierSearchingInvoiceOrderByOtherOne")
    var isAllowCashierSearchingInvoiceOrderByOtherOne: Boolean = false
    /**
     * Branch-checked; rows from other branches leave it false.
     */
    @ColumnMapping(columnName = "IsAllowCashierApplyPromotionWhenReturn")
    @SerializedName("IsAllowCashierApplyPromotionWhenReturn")
    var isAllowCashierApplyPromotionWhenReturn: Boolean = false
    /**
     * Branch-checked; with no row for the current branch, it stays false.
     */
    @ColumnMapping(columnName = "IsAllowCashierDiscount")
    @SerializedName("IsAllowCashierDiscount")
    var isAllowCashierDiscount: Boolean = false
    /**
     * Not assigned by the builder; it stays false on a built instance.
     */
    @ColumnMapping(columnName = "OnlyGetCustomerByScanMembershipCard")
    @SerializedName("OnlyGetCustomerByScanMembershipCard")
    var onlyGetCustomerByScanMembershipCard: Boolean = false
    /**
     * Defaults to true and is branch-checked. Cashiers stay allowed unless the current branch's
     * row parses to false, for example "0".
     */
    @ColumnMapping(columnName = "IsAllowCashierIssueCustomerTel")
    @SerializedName("IsAllowCashierIssueCustomerTel")
    var isAllowCashierIssueCustomerTel: Boolean = true
    /**
     * Parsed with getInt from the QuantityDecimalDigits row.
     */
    @ColumnMapping(columnName = "QuantityDecimalDigits")
    @SerializedName("QuantityDecimalDigits")
    var quantityDecimalDigits: Int? = null
    /**
     * The A4, A5, 2, 2_1 and T template configs are copied verbatim from rows with the same names.
     */
    @ColumnMapping(columnName = "PrintTemA4Config")
    @SerializedName("PrintTemA4Config")
    var printTemA4Config: String? = null
    @ColumnMapping(columnName = "PrintTemA5Config")
    @SerializedName("PrintTemA5Config")
    var printTemA5Config: String? = null
    @ColumnMapping(columnName = "PrintTem2Config")
    @SerializedName("PrintTem2Config")
    var printTem2Config: String? = null
    @ColumnMapping(columnName = "PrintTem2_1Config")
    @SerializedName("PrintTem2_1Config")
    var printTem2_1Config: String? = null
    @ColumnMapping(columnName = "PrintTemTConfig")
    @SerializedName("PrintTemTConfig")
    var printTemTConfig: String? = null
    /**
     * Kept as text; the builder does not interpret it as a flag.
     */
    @ColumnMapping(columnName = "EditDeleteDeposit")
    @SerializedName("EditDeleteDeposit")
    var editDeleteDeposit: String? = null
    /**
     * timeZoneValue and timeZoneCode are copied as raw strings without validation.
     */
    @ColumnMapping(columnName = "TimeZoneValue")
    @SerializedName("TimeZoneValue")
    var timeZoneValue: String? = null
    @ColumnMapping(columnName = "TimeZoneCode")
    @SerializedName("TimeZoneCode")
    var timeZoneCode: String? = null
    /**
     * Parsed with getInt from the ShareMode row.
     */
    @ColumnMapping(columnName = "ShareMode")
    @SerializedName("ShareMode")
    var shareMode: Int? = null
    /**
     * symbolCurrency is raw text; positionCurrency and numberNegativePattern are parsed with
     * getInt.
     */
    @ColumnMapping(columnName = "SymbolCurrency")
    @SerializedName("SymbolCurrency")
    var symbolCurrency: String? = null
    @ColumnMapping(columnName = "PositionCurrency")
    @SerializedName("PositionCurrency")
    var positionCurrency: Int? = null
    @ColumnMapping(columnName = "NumberNegativePattern")
    @SerializedName("NumberNegativePattern")
    var numberNegativePattern: Int? = null

    /**
     * Parsed with getInt; a non-integer value leaves null.
     */
    @ColumnMapping(columnName = "AmountDecimalDigits")
    @SerializedName("AmountDecimalDigits")
    var amountDecimalDigits: Int? = null
    /**
     * The builder stores only the first character of the row value, so ",." gives ','. Empty text
     * falls back to '.'.
     */
    @ColumnMapping(columnName = "GeneralDecimalSeparator")
    @SerializedName("GeneralDecimalSeparator")
    var generalDecimalSeparator: Char = '.'
    /**
     * Takes the first character of the row value, with ',' used when the value is empty, for
     * example "." gives '.'.
     */
    @ColumnMapping(columnName = "GeneralGroupSeparator")
    @SerializedName("GeneralGroupSeparator")
    var generalGroupSeparator: Char = ','
    /**
     * The builder writes this only as the inverse of isAllowCasherViewSaleAmountInCashDrawer. When
     * no such row exists, both stay false instead of opposite.
     */
    @ColumnMapping(columnName = "IsNotAllowCasherViewSaleAmountInCashDrawer")
    @SerializedName("IsNotAllowCasherViewSaleAmountInCashDrawer")
    var isNotAllowCasherViewSaleAmountInCashDrawer = false
    /**
     * Parsed with getInt from the DisplayInventoryItemOption row.
     */
    @ColumnMapping(columnName = "DisplayInventoryItemOption")
    @SerializedName("DisplayInventoryItemOption")
    var displayInventoryItemOption: Int? = null
    /**
     * Branch-checked; only the current branch's row can turn it on.
     */
    @ColumnMapping(columnName = "ShowInStockForSale")
    @SerializedName("ShowInStockForSale")
    var showInStockForSale: Boolean = false
    /**
     * Set from the AllowQuickExchangeReturn row through getBoolean.
     */
    @ColumnMapping(columnName = "AllowQuickExchangeReturn")
    @SerializedName("AllowQuickExchangeReturn")
    var allowQuickExchangeReturn: Boolean = false
    /**
     * Defaults to true and is branch-checked, so it stays true unless the current branch's row
     * parses to false.
     */
    @ColumnMapping(columnName = "ValidateReasonPromotion")
    @SerializedName("ValidateReasonPromotion")
    var validateReasonPromotion: Boolean = true

    //Cấu hình cho chuỗi hệ thống có được phép thấy tồn tất cả cửa hàng hay không
    @ColumnMapping(columnName = "IsAllowSearchingInventoryItemOfOtherStoreInChain")
    @SerializedName("IsAllowSearchingInventoryItemOfOtherStoreInChain")
    var isAllowSearchingInventoryItemOfOtherStoreInChain: Boolean = false
    /**
     * Set from the IsDiscountAmountDisplayed row through getBoolean.
     */
    @ColumnMapping(columnName = "IsDiscountAmountDisplayed")
    @SerializedName("IsDiscountAmountDisplayed")
    var isDiscountAmountDisplayed: Boolean = false
    /**
     * Branch-checked; rows for other branches are ignored.
     */
    @ColumnMapping(columnName = "IsPresentCustomerDebtOnBill")
    @SerializedName("IsPresentCustomerDebtOnBill")
    var isPresentCustomerDebtOnBill: Boolean = false
    //Cho phép chiết khấu xuất hoá đơn với tất cả khách hàng
    @ColumnMapping(columnName = "AllowApplyPromitionForAllCustomer")
    @SerializedName("AllowApplyPromitionForAllCustomer")
    var allowApplyPromitionForAllCustomer: Boolean = false
    /**
     * Its row also sets isNotAllowCasherViewSaleAmountInCashDrawer to the opposite value in the
     * same step.
     */
    @ColumnMapping(columnName = "IsAllowCasherViewSaleAmountInCashDrawer")
    @SerializedName("IsAllowCasherViewSaleAmountInCashDrawer")
    var isAllowCasherViewSaleAmountInCashDrawer: Boolean = false
    /**
     * Set from the IsProcessOrderOfOtherCashier row through getBoolean.
     */
    @ColumnMapping(columnName = "IsProcessOrderOfOtherCashier")
    @SerializedName("IsProcessOrderOfOtherCashier")
    var isProcessOrderOfOtherCashier: Boolean = false
    /**
     * Set from the IsVATForShip row; it is independent of isShowVAT.
     */
    @ColumnMapping(columnName = "IsVATForShip")
    @SerializedName("IsVATForShip")
    var isVATForShip: Boolean = false
    /**
     * No builder case reads PhoneCountryCode, so this stays null on a built instance.
     */
    @ColumnMapping(columnName = "PhoneCountryCode")
    @SerializedName("PhoneCountryCode")
    var phoneCountryCode: String? = null
    /**
     * Set from the IsUseMembership row through getBoolean.
     */
    @ColumnMapping(columnName = "IsUseMembership")
    @SerializedName("IsUseMembership")
    var isUseMembership: Boolean = false

    /**
     * The parsing helpers are private, so callers go through getDBOptionValueFromListDBOption to
     * turn text rows into typed values.
     */
    companion object {
        /**
         * Returns null for any text that is not a whole number in Int range, for example "3" gives
         * 3, "3.5" gives null and "" gives null.
         */
        private fun getInt(value: String): Int? {
            return value.toIntOrNull()
        }

        /**
         * "8.5" gives 8.5, "10" gives 10.0, and "abc" or "" gives null, which leaves the nullable
         * field empty.
         */
        private fun getDouble(value: String): Double? {
            return value.toDoubleOrNull()
        }

        /**
         * Only "true" in any letter case, or exactly "1", yields true. "yes", "0", " true" with a
         * space, and empty text all give false, because nothing is trimmed.
         */
        private fun getBoolean(value: String): Boolean {
            return value.equals("true", true) || value.equals("1", true)
        }

        /**
         * Builds a fresh instance from key/value rows. Each row is matched by exact,
         * case-sensitive optionID, and its value is parsed into the field's type. Rows are handled
         * in list order, so a repeated optionID ends with the last applicable row's value. An
         * empty list returns an instance holding only the declared defaults.
         */
        fun getDBOptionValueFromListDBOption(dbOptionList : List<DBOption>) : DBOptionValue{
            // Each call creates its own instance, so results from separate calls share no state.
            val dbOptionValue = DBOptionValue()
            // Branch-scoped options are applied only when they belong to the current branch
            dbOptionList.forEach { dbOption ->
                when {
                    // The when tests conditions top to bottom and runs the first match. IDs like
                    // "isusemembership" in another case match nothing and are skipped.
                    dbOption.optionID == "IsUseWeightScaleScanTemp" -> {
                        dbOptionValue.isUseWeightScaleScanTemp = getBoolean(dbOption.optionValue)
                    }
                    // String-typed options are copied verbatim; no trimming or null-defaulting is
                    // done.
                    dbOption.optionID == "IDWeightScaleScanTemp" -> dbOptionValue.iDWeightScaleScanTemp = dbOption.optionValue
                    dbOption.optionID == "IsUseUnitConvert" -> dbOptionValue.isUseUnitConvert = getBoolean(dbOption.optionValue)
                    dbOption.optionID == "BookNumberByDevice" -> dbOptionValue.bookNumberByDevice = getBoolean(dbOption.optionValue)
                    // This row name lacks the Is prefix and fills abbreviateCurrency, not
                    // isAbbreviateCurrency.
                    dbOption.optionID == "AbbreviateCurrency" -> dbOptionValue.abbreviateCurrency = getBoolean(dbOption.optionValue)
                    dbOption.optionID == "AllowQuickExchangeReturn" -> dbOptionValue.allowQuickExchangeReturn = getBoolean(dbOption.optionValue)
                    // The row name must keep the spelling Promition exactly, or the row is
                    // skipped.
                    dbOption.optionID == "AllowApplyPromitionForAllCustomer" -> dbOptionValue.allowApplyPromitionForAllCustomer = getBoolean(dbOption.optionValue)
                    // A value of "2" stores 2; anything getInt rejects stores null, overwriting a
                    // value set by an earlier duplicate row.
                    dbOption.optionID == "AmountDecimalDigits" -> {
                        dbOptionValue.amountDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "BestDaySeller" -> {
                        dbOptionValue.bestDaySeller = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "CoefficientDecimalDigits" -> {
                        dbOptionValue.coefficientDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "CountryCode" -> {
                        dbOptionValue.countryCode = dbOption.optionValue
                    }
                    dbOption.optionID == "Denomination" -> {
                        dbOptionValue.denomination = dbOption.optionValue
                    }
                    dbOption.optionID == "DenominationHasConfig" -> {
                        dbOptionValue.denominationHasConfig = dbOption.optionValue
                    }
                    // Same getInt conversion as the other numeric options, split across two lines.
                    dbOption.optionID == "DisplayDetailComboOption" -> {
                        dbOptionValue.displayDetailComboOption = getInt(dbOption.optionValue
                        )
                    }
                    dbOption.optionID == "DisplayInventoryItemOption" -> {
                        dbOptionValue.displayInventoryItemOption = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ExportVoucher" -> {
                        dbOptionValue.exportVoucher = getInt(dbOption.optionValue)
                    }
                    // Only the first character is kept, so a row value ". " still yields '.'. An
                    // empty value restores the '.' default.
                    dbOption.optionID == "GeneralDecimalSeparator" -> {
                        dbOptionValue.generalDecimalSeparator = if (dbOption.optionValue.isNotEmpty()) dbOption.optionValue[0] else '.'
                    }
                    // An empty value restores ',' rather than leaving an earlier duplicate's
                    // character in place.
                    dbOption.optionID == "GeneralGroupSeparator" -> {
                        dbOptionValue.generalGroupSeparator = if (dbOption.optionValue.isNotEmpty()) dbOption.optionValue[0] else ','
                    }
                    // Fills isAbbreviateCurrency through its renamed setter; it is unrelated to
                    // the AbbreviateCurrency case above.
                    dbOption.optionID == "IsAbbreviateCurrency" -> {
                        dbOptionValue.isAbbreviateCurrency = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCasherViewCustomerSale" -> {
                        dbOptionValue.isAllowCasherViewCustomerSale = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCashierDiscount" -> {
                        // Both IDs are lowercased with the same default locale, so "BR01" matches
                        // "br01". With no session branch and a null row branchID, null equals null
                        // and the value is applied. A null on only one side skips the row.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isAllowCashierDiscount = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsAllowSearchingInventoryItemOfOtherStoreInChain" -> {
                        dbOptionValue.isAllowSearchingInventoryItemOfOtherStoreInChain = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAutoCloseVoucher" -> {
                        dbOptionValue.isAutoCloseVoucher = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAutoGenSKUCode" -> {
                        dbOptionValue.isAutoGenSKUCode = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsDebit" -> {
                        dbOptionValue.isDebit = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsDiscountAmountDisplayed" -> {
                        dbOptionValue.isDiscountAmountDisplayed = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsGettingStarted" -> {
                        dbOptionValue.isGettingStarted = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsPaymentCard" -> {
                        dbOptionValue.isPaymentCard = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsPaymentVoucher" -> {
                        dbOptionValue.isPaymentVoucher = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsPresentCustomerDebtOnBill" -> {
                        // Same branch test as the discount case: the row is used only when its
                        // branchID matches the session branch's ID.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isPresentCustomerDebtOnBill = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsReturnLimit" -> {
                        dbOptionValue.isReturnLimit = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsShowVAT" -> {
                        dbOptionValue.isShowVAT = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsUseMembership" -> {
                        dbOptionValue.isUseMembership = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsVATForShip" -> {
                        dbOptionValue.isVATForShip = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsWarningInOutwardOverInStock" -> {
                        dbOptionValue.isWarningInOutwardOverInStock = getBoolean(dbOption.optionValue)
                    }
                    // Copied verbatim; the builder does not compare this with the session branch.
                    dbOption.optionID == "LastBranchID" -> {
                        dbOptionValue.lastBranchID = dbOption.optionValue
                    }
                    dbOption.optionID == "LastClientID" -> {
                        dbOptionValue.lastClientID = dbOption.optionValue
                    }
                    // Converted with getBoolean, so a timestamp-like value stores false.
                    dbOption.optionID == "LastSyncDateImage" -> {
                        dbOptionValue.lastSyncDateImage = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "MainCurrency" -> {
                        dbOptionValue.mainCurrency = dbOption.optionValue
                    }
                    dbOption.optionID == "NumberNegativePattern" -> {
                        dbOptionValue.numberNegativePattern = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "OutwardExceedInstock" -> {
                        dbOptionValue.outwardExceedInstock = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PositionCurrency" -> {
                        dbOptionValue.positionCurrency = getInt(dbOption.optionValue)
                    }
                    // The 58 and 80 content fonts must be whole numbers to survive getInt,
                    // otherwise null is stored.
                    dbOption.optionID == "PrintContentFont58" -> {
                        dbOptionValue.printContentFont58 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintContentFont80" -> {
                        dbOptionValue.printContentFont80 = getInt(dbOption.optionValue)
                    }
                    // Unlike the other content fonts, the A4 value is stored without numeric
                    // parsing.
                    dbOption.optionID == "PrintContentFontA4" -> {
                        dbOptionValue.printContentFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintContentFontA5" -> {
                        dbOptionValue.printContentFontA5 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintDeliveryFooterContent" -> {
                        dbOptionValue.printDeliveryFooterContent = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintDeliveryFooterFontA5" -> {
                        dbOptionValue.printDeliveryFooterFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintDeliveryFooterFontA6" -> {
                        dbOptionValue.printDeliveryFooterFontA6 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintDisplayLogo" -> {
                        dbOptionValue.printDisplayLogo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterContent" -> {
                        dbOptionValue.printFooterContent = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFont58" -> {
                        dbOptionValue.printFooterFont58 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFont80" -> {
                        dbOptionValue.printFooterFont80 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFontA4" -> {
                        dbOptionValue.printFooterFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFontA5" -> {
                        dbOptionValue.printFooterFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintLogoPosition" -> {
                        dbOptionValue.printLogoPosition = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintLogoWidth58" -> {
                        dbOptionValue.printLogoWidth58 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintLogoWidth80" -> {
                        dbOptionValue.printLogoWidth80 = getInt(dbOption.optionValue)
                    }
                    // The A4 logo width is kept as raw text, while the neighbouring widths are
                    // parsed to Int.
                    dbOption.optionID == "PrintLogoWidthA4" -> {
                        dbOptionValue.printLogoWidthA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintLogoWidthA5" -> {
                        dbOptionValue.printLogoWidthA5 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintQuantityLeaf" -> {
                        dbOptionValue.printQuantityLeaf = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintResourceLogo" -> {
                        dbOptionValue.printResourceLogo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfo" -> {
                        dbOptionValue.printShopInfo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFont58" -> {
                        dbOptionValue.printShopInfoFont58 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFont80" -> {
                        dbOptionValue.printShopInfoFont80 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFontA4" -> {
                        dbOptionValue.printShopInfoFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFontA5" -> {
                        dbOptionValue.printShopInfoFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFont58" -> {
                        dbOptionValue.printShopNameFont58 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFont80" -> {
                        dbOptionValue.printShopNameFont80 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFontA4" -> {
                        dbOptionValue.printShopNameFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFontA5" -> {
                        dbOptionValue.printShopNameFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowColumnLine" -> {
                        dbOptionValue.printShowColumnLine = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowCustomerInfo" -> {
                        dbOptionValue.printShowCustomerInfo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowNumber" -> {
                        dbOptionValue.printShowNumber = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowRowLine" -> {
                        dbOptionValue.printShowRowLine = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowSalesPerson" -> {
                        dbOptionValue.printShowSalesPerson = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowTimePayment" -> {
                        dbOptionValue.printShowTimePayment = dbOption.optionValue
                    }
                    // PrintTem2_1Config is listed before PrintTem2Config, but the conditions test
                    // exact equality, so order does not change which case runs.
                    dbOption.optionID == "PrintTem2_1Config" -> {
                        dbOptionValue.printTem2_1Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTem2Config" -> {
                        dbOptionValue.printTem2Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTem3Config" -> {
                        dbOptionValue.printTem3Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTemA4Config" -> {
                        dbOptionValue.printTemA4Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTemA5Config" -> {
                        dbOptionValue.printTemA5Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTemTConfig" -> {
                        dbOptionValue.printTemTConfig = dbOption.optionValue
                    }
                    dbOption.optionID == "QuantityDecimalDigits" -> {
                        dbOptionValue.quantityDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ReturnLimitType" -> {
                        dbOptionValue.returnLimitType = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ReturnValueLimit" -> {
                        dbOptionValue.returnValueLimit = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ShareMode" -> {
                        dbOptionValue.shareMode = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ShopAddress" -> {
                        dbOptionValue.shopAddress = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopCountry" -> {
                        dbOptionValue.shopCountry = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopDistrict" -> {
                        dbOptionValue.shopDistrict = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopEmail" -> {
                        dbOptionValue.shopEmail = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopGender" -> {
                        dbOptionValue.shopGender = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopMaster" -> {
                        dbOptionValue.shopMaster = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopName" -> {
                        dbOptionValue.shopName = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopProvince" -> {
                        dbOptionValue.shopProvince = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopStreet" -> {
                        dbOptionValue.shopStreet = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopTaxCode" -> {
                        dbOptionValue.shopTaxCode = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopTel" -> {
                        dbOptionValue.shopTel = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopType" -> {
                        dbOptionValue.shopType = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ShopWardOrCommune" -> {
                        dbOptionValue.shopWardOrCommune = dbOption.optionValue
                    }
                    dbOption.optionID == "SymbolCurrency" -> {
                        dbOptionValue.symbolCurrency = dbOption.optionValue
                    }
                    dbOption.optionID == "UnitPriceDecimalDigits" -> {
                        dbOptionValue.unitPriceDecimalDigits = getInt(dbOption.optionValue)
                    }
                    // The only option parsed as a Double; "7" becomes 7.0.
                    dbOption.optionID == "VATRate" -> {
                        dbOptionValue.vatRate = getDouble(dbOption.optionValue)
                    }
                    dbOption.optionID == "VATType" -> {
                        dbOptionValue.vatType = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsProcessOrderOfOtherCashier" -> {
                        dbOptionValue.isProcessOrderOfOtherCashier = getBoolean(dbOption.optionValue)
                    }
                    // One row sets both fields. For example, "0" stores allow false and not-allow
                    // true, so the two are always opposite after this case runs.
                    dbOption.optionID == "IsAllowCasherViewSaleAmountInCashDrawer" -> {
                        dbOptionValue.isAllowCasherViewSaleAmountInCashDrawer = getBoolean(dbOption.optionValue)
                        dbOptionValue.isNotAllowCasherViewSaleAmountInCashDrawer = !dbOptionValue.isAllowCasherViewSaleAmountInCashDrawer
                    }
                    dbOption.optionID == "ValidateReasonPromotion" -> {
                        // Because the field starts at true, rows for other branches leave
                        // validation on rather than off.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.validateReasonPromotion = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "EditDeleteDeposit" -> {
                        dbOptionValue.editDeleteDeposit = dbOption.optionValue
                    }
                    dbOption.optionID == "IsAllowCashierApplyPromotionWhenReturn" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isAllowCashierApplyPromotionWhenReturn = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "OutwardExceedInstockByLot" -> {
                        // Parsing happens only after the branch test passes, so rows for other
                        // branches never overwrite the value.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.outwardExceedInstockByLot = getInt(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsUseLotNo" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isUseLotNo = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsUseSerial" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isUseSerial = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "ZoneID" -> {
                        dbOptionValue.zoneID = dbOption.optionValue
                    }
                    dbOption.optionID == "TimeZoneValue" -> {
                        dbOptionValue.timeZoneValue = dbOption.optionValue
                    }
                    dbOption.optionID == "TimeZoneCode" -> {
                        dbOptionValue.timeZoneCode = dbOption.optionValue
                    }
                    dbOption.optionID == "IsUseBranchRefNoPrefix" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isUseBranchRefNoPrefix = getBoolean(dbOption.optionValue)
                        }
                    }
                    // When the branch matches, the prefix text is stored exactly as given.
                    dbOption.optionID == "BranchRefNoPrefix" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.branchRefNoPrefix = dbOption.optionValue
                        }
                    }
                    dbOption.optionID == "IsRequiredLotNo" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isRequiredLotNo = getBoolean(dbOption.optionValue)
                        }
                    }
                    // With the default of true, only the current branch's row can switch this off.
                    dbOption.optionID == "IsAllowCashierIssueCustomerTel" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.isAllowCashierIssueCustomerTel = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "ShowInStockForSale" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.showInStockForSale = getBoolean(dbOption.optionValue)
                        }
                    }
                    // No branch check here, so the last row in the list with this ID wins
                    // whichever branch it belongs to.
                    dbOption.optionID == "AllowExchangeOtherBranches" -> {
                        dbOptionValue.allowExchangeOtherBranches = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCashierIssueMembershipCard" -> {
                        dbOptionValue.isAllowCashierIssueMembershipCard = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsUseLomasApp" -> {
                        dbOptionValue.isUseLomasApp = getBoolean(dbOption.optionValue)
                    }
                    // Parsed with getInt. IDs matching no case, such as ones the class has fields
                    // for but no builder case, fall through the when unchanged.
                    dbOption.optionID == "CustomerMode" -> {
                        dbOptionValue.customerMode = getInt(dbOption.optionValue)
                    }
                }
            }
            // Returns the instance filled in list order, with unmatched fields still at their
            // declared defaults.
            return dbOptionValue
        }
    }

}
