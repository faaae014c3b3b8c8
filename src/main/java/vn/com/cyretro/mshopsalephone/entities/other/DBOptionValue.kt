package vn.com.cyretro.mshopsalephone.entities.other

import java.util.Locale
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.DBOption

/**
 * Flat holder for shop and device options. getDBOptionValueFromListDBOption fills it from DBOption
 * rows; any field without a matching branch there keeps the default declared here.
 */
class DBOptionValue {
    var FranchiseDomain: String? = null
    var IsSMEChain: Boolean = false
    var IsAllowSMEAccessData: Boolean = false
    var IsMeInvoiceChain: Boolean = false
    var IsUseLomasApp: Boolean = false
    var VHTAccount: String? = null
    var VHTPassword: String? = null
    var VHTListBrandName: String? = null
    var IsPaymentCard: Boolean = false
    var IsUseViettelPay: Boolean = false
    var IsTabBranchOnViettelPay: Boolean = false
    var IsUseViettelPayMomo: Boolean = false
    var IsUseMoMo: Boolean = false
    var IsTabBranchOnMomo: Boolean = false
    var IsShowSMSMarketingIntroduction: Boolean = false
    var IsShowMeInvoiceIntroduction: Boolean = false
    var SMSProvider: String? = null
    var IsFixDeviceID: Boolean = false
    var IsFixPromotion: Boolean = false
    var CurrentCulture: String? = null
    var IsGettingStarted: Boolean = false
    var IsAbbreviateCurrency: Boolean = false
    var IsShowVAT: Boolean = false
    var VATType: Int? = null
    var VATRate: Double? = null
    var LastClientID: String? = null
    var LastBranchID: String? = null
    var LastDateShoppingCenter: String? = null
    var CustomerMode: Int? = null
    var ActiveTabShoppingCenter: Int? = null
    var BestDaySeller: Int? = null
    var NumberReportShoppingCenter: Int? = null
    var Denomination: String? = null
    var DenominationHasConfig: String? = null
    var IsAutoCloseVoucher: Boolean = false
    var IDWeightScaleScanTemp: String? = null
    var ShopLogo: String? = null
    var AbbreviateCurrency: Boolean = false
    var IsUseWeightScaleScanTemp: Boolean = false
    var IsUseUnitConvert: Boolean = false
    var BookNumberByDevice: Boolean = false
    var LastSyncDateImage: Boolean = false
    var ExportVoucher: Int? = null

    var CountryCode: String? = null
    var ZoneID: String? = null
    var IsAutoGenSKUCode: Boolean = false

    var ShopCountry: String? = null
    var ShopProvince: String? = null
    var ShopDistrict: String? = null
    var ShopWardOrCommune: String? = null
    var ShopStreet: String? = null
    var PrintContentFont58: Int? = null
    var PrintContentFont80: Int? = null
    var PrintContentFontA4: String? = null
    var PrintContentFontA5: Int? = null

    var PrintFooterFont58: String? = null
    var PrintFooterFont80: String? = null
    var PrintFooterFontA4: String? = null
    var PrintFooterFontA5: String? = null

    var PrintLogoWidth58: Int? = null
    var PrintLogoWidth80: Int? = null
    var PrintLogoWidthA4: String? = null
    var PrintLogoWidthA5: Int? = null

    var PrintShopNameFont58: String? = null
    var PrintShopNameFont80: String? = null
    var PrintShopNameFontA4: String? = null
    var PrintShopNameFontA5: String? = null

    var PrintShopInfoFont58: String? = null
    var PrintShopInfoFont80: String? = null
    var PrintShopInfoFontA4: String? = null
    var PrintShopInfoFontA5: String? = null

    var PrintDisplayLogo: String? = null
    var PrintFooterContent: String? = null
    var PrintShopInfo: String? = null
    var PrintLogoPosition: String? = null
    var PrintResourceLogo: String? = null
    var PrintShopName: String? = null

    var PrintShowNumber: String? = null
    var PrintShowTimePayment: String? = null
    var PrintShowSalesPerson: String? = null
    var PrintShowCustomerInfo: String? = null
    var PrintQuantityLeaf: Int? = null

    var PrintDeliveryFooterFontA5: String? = null
    var PrintDeliveryFooterFontA6: String? = null
    var PrintDisplayLogoDelivery: String? = null
    var PrintDeliveryFooterContent: String? = null
    var PrintShopInfoDelivery: String? = null
    var PrintLogoPositionDelivery: String? = null
    var PrintShopNameDelivery: String? = null
    var PrintShopNameFontDelivery: String? = null
    var PrintShopInfoFontDelivery: String? = null
    var PrintLogoHeight58: Int? = null
    var PrintLogoWidthDelivery: Int? = null
    var PrintResourceLogoDelivery: String? = null
    var PrintNoteDelivery: String? = null
    var PrintSenderDelivery: String? = null

    var PrintShowColumnLine: String? = null
    var PrintShowRowLine: String? = null
    var PrintLogoHeight80: Int? = null

    var UnitPriceDecimalDigits: Int? = null
    var CoefficientDecimalDigits: Int? = null
    var IsFranchise: Boolean = false
    var FranchiseStatus: Int? = null
    var ShopName: String? = null
    var ShopTel: String? = null
    var ShopEmail: String? = null
    var ShopType: Int? = null
    var ShopGender: String? = null
    var ShopMaster: String? = null
    var ShopTaxCode: String? = null
    var ShopAddress: String? = null
    var IsAllowCashierIssueMembershipCard: Boolean = false

    var IsDebit: Boolean = false
    var OutwardExceedInstock: Int? = null
    var OutwardExceedInstockByLot: Int? = null
    var IsReturnLimit: Boolean = false
    var ReturnLimitType: Int? = null
    var ReturnValueLimit: Int? = null
    var DisplayDetailComboOption: Int? = null
    var PrintTem3Config: String? = null
    var IsUseLotNo: Boolean = false
    var IsUseSerial: Boolean = false
    var AllowExchangeOtherBranches: Boolean = false
    var IsRequiredLotNo: Boolean = false
    var IsWarningInOutwardOverInStock: Boolean = false
    var BranchRefNoPrefix: String? = null
    var IsUseBranchRefNoPrefix: Boolean = false
    var IsPaymentVoucher: Boolean = false
    var IsAllowCasherViewCustomerSale: Boolean = false
    var MainCurrency: String? = null
    var IsAllowCashierSearchingInvoiceOrderByOtherOne: Boolean = false
    var IsAllowCashierApplyPromotionWhenReturn: Boolean = false
    var IsAllowCashierDiscount: Boolean = false
    var OnlyGetCustomerByScanMembershipCard: Boolean = false
    /**
     * Defaults to true. It stays true unless a row for the current branch sets it, so a missing
     * row allows the action.
     */
    var IsAllowCashierIssueCustomerTel: Boolean = true
    var QuantityDecimalDigits: Int? = null
    var PrintTemA4Config: String? = null
    var PrintTemA5Config: String? = null
    var PrintTem2Config: String? = null
    var PrintTem2_1Config: String? = null
    var PrintTemTConfig: String? = null
    var EditDeleteDeposit: String? = null
    var TimeZoneValue: String? = null
    var TimeZoneCode: String? = null
    var ShareMode: Int? = null
    var SymbolCurrency: String? = null
    var PositionCurrency: Int? = null
    var NumberNegativePattern: Int? = null

    var AmountDecimalDigits: Int? = null
    /**
     * These two defaults match the fallbacks used when a separator row has an empty value. A
     * missing row and an empty row therefore give the same result.
     */
    var GeneralDecimalSeparator: Char = '.'
    var GeneralGroupSeparator: Char = ','
    var IsNotAllowCasherViewSaleAmountInCashDrawer = false
    var DisplayInventoryItemOption: Int? = null
    var ShowInStockForSale: Boolean = false
    var AllowQuickExchangeReturn: Boolean = false
    /**
     * Defaults to true, like IsAllowCashierIssueCustomerTel. It is only replaced by a row whose
     * branch matches the current branch.
     */
    var ValidateReasonPromotion: Boolean = true

    //Cấu hình cho chuỗi hệ thống có được phép thấy tồn tất cả cửa hàng hay không
    var IsAllowSearchingInventoryItemOfOtherStoreInChain: Boolean = false
    var IsDiscountAmountDisplayed: Boolean = false
    var IsPresentCustomerDebtOnBill: Boolean = false
    //Cho phép chiết khấu xuất hoá đơn với tất cả khách hàng
    var AllowApplyPromitionForAllCustomer: Boolean = false
    var IsAllowCasherViewSaleAmountInCashDrawer: Boolean = false
    var IsProcessOrderOfOtherCashier: Boolean = false
    var IsVATForShip: Boolean = false
    var PhoneCountryCode: String? = null
    var IsUseMembership: Boolean = false

    companion object {
        /**
         * Returns null for anything toIntOrNull rejects. For example, "2" gives 2, while "2.0", ""
         * and " 2" all give null. A number beyond Int range also gives null.
         */
        private fun getInt(value: String): Int? {
            return value.toIntOrNull()
        }

        /**
         * Returns null when the text is not a plain number. For example, "10" gives 10.0 and
         * "10.5" gives 10.5, but "10,5" and "" give null.
         */
        private fun getDouble(value: String): Double? {
            return value.toDoubleOrNull()
        }

        /**
         * Only "true" in any letter case, or "1", counts as true. "yes", "0", "" and surrounding
         * spaces all give false, never null.
         */
        private fun getBoolean(value: String): Boolean {
            return value.equals("true", true) || value.equals("1", true)
        }

        /**
         * Builds a fresh DBOptionValue from the rows in list order. An empty list returns an
         * object with every declared default. Rows with an unknown optionID are ignored.
         */
        fun getDBOptionValueFromListDBOption(dbOptionList : List<DBOption>) : DBOptionValue{
            val dbOptionValue = DBOptionValue()
            // Branch-scoped options are applied only when they belong to the current branch
            dbOptionList.forEach { dbOption ->
                when {
                    // optionID is compared by exact, case-sensitive equality. A row named
                    // "isusewEightScaleScanTemp" or with trailing spaces matches no branch.
                    dbOption.optionID == "IsUseWeightScaleScanTemp" -> {
                        dbOptionValue.IsUseWeightScaleScanTemp = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IDWeightScaleScanTemp" -> dbOptionValue.IDWeightScaleScanTemp = dbOption.optionValue
                    dbOption.optionID == "IsUseUnitConvert" -> dbOptionValue.IsUseUnitConvert = getBoolean(dbOption.optionValue)
                    dbOption.optionID == "BookNumberByDevice" -> dbOptionValue.BookNumberByDevice = getBoolean(dbOption.optionValue)
                    dbOption.optionID == "AbbreviateCurrency" -> dbOptionValue.AbbreviateCurrency = getBoolean(dbOption.optionValue)
                    dbOption.optionID == "AllowQuickExchangeReturn" -> dbOptionValue.AllowQuickExchangeReturn = getBoolean(dbOption.optionValue)
                    dbOption.optionID == "AllowApplyPromitionForAllCustomer" -> dbOptionValue.AllowApplyPromitionForAllCustomer = getBoolean(dbOption.optionValue)
                    // An unparsable value assigns null rather than keeping an earlier value. A
                    // later bad row for the same option therefore clears a good one.
                    dbOption.optionID == "AmountDecimalDigits" -> {
                        dbOptionValue.AmountDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "BestDaySeller" -> {
                        dbOptionValue.BestDaySeller = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "CoefficientDecimalDigits" -> {
                        dbOptionValue.CoefficientDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "CountryCode" -> {
                        dbOptionValue.CountryCode = dbOption.optionValue
                    }
                    dbOption.optionID == "Denomination" -> {
                        dbOptionValue.Denomination = dbOption.optionValue
                    }
                    dbOption.optionID == "DenominationHasConfig" -> {
                        dbOptionValue.DenominationHasConfig = dbOption.optionValue
                    }
                    dbOption.optionID == "DisplayDetailComboOption" -> {
                        dbOptionValue.DisplayDetailComboOption = getInt(dbOption.optionValue
                        )
                    }
                    dbOption.optionID == "DisplayInventoryItemOption" -> {
                        dbOptionValue.DisplayInventoryItemOption = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ExportVoucher" -> {
                        dbOptionValue.ExportVoucher = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "GeneralDecimalSeparator" -> {
                        // Only the first character is kept. ", " gives ',' and "dot" gives 'd'. An
                        // empty value falls back to '.'.
                        dbOptionValue.GeneralDecimalSeparator = if (dbOption.optionValue.isNotEmpty()) dbOption.optionValue[0] else '.'
                    }
                    dbOption.optionID == "GeneralGroupSeparator" -> {
                        // Same rule as the decimal separator. An empty value falls back to ',' and
                        // anything longer is cut to its first character.
                        dbOptionValue.GeneralGroupSeparator = if (dbOption.optionValue.isNotEmpty()) dbOption.optionValue[0] else ','
                    }
                    dbOption.optionID == "IsAbbreviateCurrency" -> {
                        dbOptionValue.IsAbbreviateCurrency = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCasherViewCustomerSale" -> {
                        dbOptionValue.IsAllowCasherViewCustomerSale = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCashierDiscount" -> {
                        // Both sides are lowercased with the same default locale, so IDs that
                        // differ only in letter case match. If there is no current branch and the
                        // row has no branchID, null equals null and the value is applied.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsAllowCashierDiscount = getBoolean(dbOption.optionValue)
                        }
                    }
                    // This option is not branch-checked. Rows from every branch are applied, and
                    // the last one in the list decides the value.
                    dbOption.optionID == "IsAllowSearchingInventoryItemOfOtherStoreInChain" -> {
                        dbOptionValue.IsAllowSearchingInventoryItemOfOtherStoreInChain = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAutoCloseVoucher" -> {
                        dbOptionValue.IsAutoCloseVoucher = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAutoGenSKUCode" -> {
                        dbOptionValue.IsAutoGenSKUCode = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsDebit" -> {
                        dbOptionValue.IsDebit = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsDiscountAmountDisplayed" -> {
                        dbOptionValue.IsDiscountAmountDisplayed = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsGettingStarted" -> {
                        dbOptionValue.IsGettingStarted = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsPaymentCard" -> {
                        dbOptionValue.IsPaymentCard = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsPaymentVoucher" -> {
                        dbOptionValue.IsPaymentVoucher = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsPresentCustomerDebtOnBill" -> {
                        // Branch-checked in the same way as IsAllowCashierDiscount. A row for
                        // another branch leaves the default false.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsPresentCustomerDebtOnBill = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsReturnLimit" -> {
                        dbOptionValue.IsReturnLimit = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsShowVAT" -> {
                        dbOptionValue.IsShowVAT = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsUseMembership" -> {
                        dbOptionValue.IsUseMembership = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsVATForShip" -> {
                        dbOptionValue.IsVATForShip = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsWarningInOutwardOverInStock" -> {
                        dbOptionValue.IsWarningInOutwardOverInStock = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "LastBranchID" -> {
                        dbOptionValue.LastBranchID = dbOption.optionValue
                    }
                    dbOption.optionID == "LastClientID" -> {
                        dbOptionValue.LastClientID = dbOption.optionValue
                    }
                    dbOption.optionID == "LastSyncDateImage" -> {
                        dbOptionValue.LastSyncDateImage = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "MainCurrency" -> {
                        dbOptionValue.MainCurrency = dbOption.optionValue
                    }
                    dbOption.optionID == "NumberNegativePattern" -> {
                        dbOptionValue.NumberNegativePattern = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "OutwardExceedInstock" -> {
                        dbOptionValue.OutwardExceedInstock = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PositionCurrency" -> {
                        dbOptionValue.PositionCurrency = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintContentFont58" -> {
                        dbOptionValue.PrintContentFont58 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintContentFont80" -> {
                        dbOptionValue.PrintContentFont80 = getInt(dbOption.optionValue)
                    }
                    // Kept as raw text. By contrast, the 58, 80 and A5 content fonts go through
                    // getInt, so a non-numeric value here survives unchanged.
                    dbOption.optionID == "PrintContentFontA4" -> {
                        dbOptionValue.PrintContentFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintContentFontA5" -> {
                        dbOptionValue.PrintContentFontA5 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintDeliveryFooterContent" -> {
                        dbOptionValue.PrintDeliveryFooterContent = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintDeliveryFooterFontA5" -> {
                        dbOptionValue.PrintDeliveryFooterFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintDeliveryFooterFontA6" -> {
                        dbOptionValue.PrintDeliveryFooterFontA6 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintDisplayLogo" -> {
                        dbOptionValue.PrintDisplayLogo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterContent" -> {
                        dbOptionValue.PrintFooterContent = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFont58" -> {
                        dbOptionValue.PrintFooterFont58 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFont80" -> {
                        dbOptionValue.PrintFooterFont80 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFontA4" -> {
                        dbOptionValue.PrintFooterFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintFooterFontA5" -> {
                        dbOptionValue.PrintFooterFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintLogoPosition" -> {
                        dbOptionValue.PrintLogoPosition = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintLogoWidth58" -> {
                        dbOptionValue.PrintLogoWidth58 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintLogoWidth80" -> {
                        dbOptionValue.PrintLogoWidth80 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintLogoWidthA4" -> {
                        // Kept as raw text. The 58, 80 and A5 logo widths are parsed with getInt
                        // instead.
                        dbOptionValue.PrintLogoWidthA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintLogoWidthA5" -> {
                        dbOptionValue.PrintLogoWidthA5 = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintQuantityLeaf" -> {
                        dbOptionValue.PrintQuantityLeaf = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "PrintResourceLogo" -> {
                        dbOptionValue.PrintResourceLogo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfo" -> {
                        dbOptionValue.PrintShopInfo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFont58" -> {
                        dbOptionValue.PrintShopInfoFont58 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFont80" -> {
                        dbOptionValue.PrintShopInfoFont80 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFontA4" -> {
                        dbOptionValue.PrintShopInfoFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopInfoFontA5" -> {
                        dbOptionValue.PrintShopInfoFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFont58" -> {
                        dbOptionValue.PrintShopNameFont58 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFont80" -> {
                        dbOptionValue.PrintShopNameFont80 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFontA4" -> {
                        dbOptionValue.PrintShopNameFontA4 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShopNameFontA5" -> {
                        dbOptionValue.PrintShopNameFontA5 = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowColumnLine" -> {
                        dbOptionValue.PrintShowColumnLine = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowCustomerInfo" -> {
                        dbOptionValue.PrintShowCustomerInfo = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowNumber" -> {
                        dbOptionValue.PrintShowNumber = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowRowLine" -> {
                        dbOptionValue.PrintShowRowLine = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowSalesPerson" -> {
                        dbOptionValue.PrintShowSalesPerson = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintShowTimePayment" -> {
                        dbOptionValue.PrintShowTimePayment = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTem2_1Config" -> {
                        dbOptionValue.PrintTem2_1Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTem2Config" -> {
                        dbOptionValue.PrintTem2Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTem3Config" -> {
                        dbOptionValue.PrintTem3Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTemA4Config" -> {
                        dbOptionValue.PrintTemA4Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTemA5Config" -> {
                        dbOptionValue.PrintTemA5Config = dbOption.optionValue
                    }
                    dbOption.optionID == "PrintTemTConfig" -> {
                        dbOptionValue.PrintTemTConfig = dbOption.optionValue
                    }
                    dbOption.optionID == "QuantityDecimalDigits" -> {
                        dbOptionValue.QuantityDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ReturnLimitType" -> {
                        dbOptionValue.ReturnLimitType = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ReturnValueLimit" -> {
                        dbOptionValue.ReturnValueLimit = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ShareMode" -> {
                        dbOptionValue.ShareMode = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ShopAddress" -> {
                        dbOptionValue.ShopAddress = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopCountry" -> {
                        dbOptionValue.ShopCountry = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopDistrict" -> {
                        dbOptionValue.ShopDistrict = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopEmail" -> {
                        dbOptionValue.ShopEmail = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopGender" -> {
                        dbOptionValue.ShopGender = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopMaster" -> {
                        dbOptionValue.ShopMaster = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopName" -> {
                        dbOptionValue.ShopName = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopProvince" -> {
                        dbOptionValue.ShopProvince = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopStreet" -> {
                        dbOptionValue.ShopStreet = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopTaxCode" -> {
                        dbOptionValue.ShopTaxCode = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopTel" -> {
                        dbOptionValue.ShopTel = dbOption.optionValue
                    }
                    dbOption.optionID == "ShopType" -> {
                        dbOptionValue.ShopType = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "ShopWardOrCommune" -> {
                        dbOptionValue.ShopWardOrCommune = dbOption.optionValue
                    }
                    dbOption.optionID == "SymbolCurrency" -> {
                        dbOptionValue.SymbolCurrency = dbOption.optionValue
                    }
                    dbOption.optionID == "UnitPriceDecimalDigits" -> {
                        dbOptionValue.UnitPriceDecimalDigits = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "VATRate" -> {
                        // Parsed with getDouble, so a rate written with a comma decimal, such as
                        // "8,5", becomes null.
                        dbOptionValue.VATRate = getDouble(dbOption.optionValue)
                    }
                    dbOption.optionID == "VATType" -> {
                        dbOptionValue.VATType = getInt(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsProcessOrderOfOtherCashier" -> {
                        dbOptionValue.IsProcessOrderOfOtherCashier = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCasherViewSaleAmountInCashDrawer" -> {
                        dbOptionValue.IsNotAllowCasherViewSaleAmountInCashDrawer = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "ValidateReasonPromotion" -> {
                        // Branch-checked. Without a row for the current branch, the field keeps
                        // its declared default of true, not false.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.ValidateReasonPromotion = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "EditDeleteDeposit" -> {
                        dbOptionValue.EditDeleteDeposit = dbOption.optionValue
                    }
                    dbOption.optionID == "IsAllowCashierApplyPromotionWhenReturn" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsAllowCashierApplyPromotionWhenReturn = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "OutwardExceedInstockByLot" -> {
                        // Branch-checked, and the value is parsed as Int. A matching row with a
                        // non-numeric value sets null, while a non-matching row leaves it
                        // unchanged.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.OutwardExceedInstockByLot = getInt(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsUseLotNo" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsUseLotNo = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsUseSerial" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsUseSerial = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "ZoneID" -> {
                        dbOptionValue.ZoneID = dbOption.optionValue
                    }
                    dbOption.optionID == "TimeZoneValue" -> {
                        dbOptionValue.TimeZoneValue = dbOption.optionValue
                    }
                    dbOption.optionID == "TimeZoneCode" -> {
                        dbOptionValue.TimeZoneCode = dbOption.optionValue
                    }
                    dbOption.optionID == "IsUseBranchRefNoPrefix" -> {
                        // This flag and BranchRefNoPrefix below are each checked against the
                        // current branch on their own. One can be taken from a matching row while
                        // the other stays at its default.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsUseBranchRefNoPrefix = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "BranchRefNoPrefix" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            // Stored as raw text with no trimming, so an empty value from a
                            // matching row replaces null with "".
                            dbOptionValue.BranchRefNoPrefix = dbOption.optionValue
                        }
                    }
                    dbOption.optionID == "IsRequiredLotNo" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsRequiredLotNo = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "IsAllowCashierIssueCustomerTel" -> {
                        // A matching row with any value other than "true" or "1" turns this off,
                        // overriding the default true.
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.IsAllowCashierIssueCustomerTel = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "ShowInStockForSale" -> {
                        if (AppSession.getBranch()?.branchID?.lowercase(Locale.getDefault()) == dbOption.branchID?.lowercase(Locale.getDefault())) {
                            dbOptionValue.ShowInStockForSale = getBoolean(dbOption.optionValue)
                        }
                    }
                    dbOption.optionID == "AllowExchangeOtherBranches" -> {
                        // Applied from rows of any branch, with no branch check. The last row in
                        // the list wins.
                        dbOptionValue.AllowExchangeOtherBranches = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsAllowCashierIssueMembershipCard" -> {
                        dbOptionValue.IsAllowCashierIssueMembershipCard = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "IsUseLomasApp" -> {
                        dbOptionValue.IsUseLomasApp = getBoolean(dbOption.optionValue)
                    }
                    dbOption.optionID == "CustomerMode" -> {
                        dbOptionValue.CustomerMode = getInt(dbOption.optionValue)
                    }
                }
            }
            // A new instance is built on each call, so changes to the result do not affect other
            // calls.
            return dbOptionValue
        }
    }

}
