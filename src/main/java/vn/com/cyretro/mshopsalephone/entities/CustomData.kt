package vn.com.cyretro.mshopsalephone.entities

/**
 * All fields are nullable. IsPostOffice, IsDeclareValue and AllowCheck start as false, and the
 * rest start as null.
 */
class CustomData(
    var VoucherCode: String? = null,
    var VoucherSeller: Double? = null,
    var Coin: Double? = null,
    var BankName:String? = null,
    var CreditCardPromotion:Double? = null,
    var ShippingPartnerCode: String? = null,
    var ShippingPartnerName: String? = null,
    var EcomVoucherValue: Double? = null,
    var SendoSupportFeeToBuyer: Double? = null,
    var IsShopVoucher: Boolean? = null,
    var RefundToBuyerAmount: Double? = null,
    var InstallmentFee: Double? = null,
    var CodFee: Double? = null,
    var SellerShippingFee: Double? = null,

    var MobileDiscountAmount: Double? = null,
    var DeclareValueFee: Double? = null,
    var IsPostOffice: Boolean? = false,
    var IsDeclareValue: Boolean? = false,

    var AllowCheck: Boolean?=false,
)
