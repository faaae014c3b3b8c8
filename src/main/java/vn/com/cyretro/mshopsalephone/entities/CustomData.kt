/*
 * Groups optional order extras: a voucher code and value, coin, a bank card promotion, a shipping
 * partner, marketplace voucher and support amounts, refunds, installment, COD and shipping fees, a
 * mobile discount, and post-office, declared-value and allow-check flags. Each field is tied to a
 * column name and a JSON name. The class has no logic and only stores what mapping or
 * deserialization assigns.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CustomData(
    @field:ColumnMapping(columnName = "VoucherCode") @field:SerializedName("VoucherCode") var voucherCode: String? = null,
    @field:ColumnMapping(columnName = "VoucherSeller") @field:SerializedName("VoucherSeller") var voucherSeller: Double? = null,
    @field:ColumnMapping(columnName = "Coin") @field:SerializedName("Coin") var coin: Double? = null,
    @field:ColumnMapping(columnName = "BankName") @field:SerializedName("BankName") var bankName:String? = null,
    @field:ColumnMapping(columnName = "CreditCardPromotion") @field:SerializedName("CreditCardPromotion") var creditCardPromotion:Double? = null,
    @field:ColumnMapping(columnName = "ShippingPartnerCode") @field:SerializedName("ShippingPartnerCode") var shippingPartnerCode: String? = null,
    @field:ColumnMapping(columnName = "ShippingPartnerName") @field:SerializedName("ShippingPartnerName") var shippingPartnerName: String? = null,
    @field:ColumnMapping(columnName = "EcomVoucherValue") @field:SerializedName("EcomVoucherValue") var ecomVoucherValue: Double? = null,
    @field:ColumnMapping(columnName = "SendoSupportFeeToBuyer") @field:SerializedName("SendoSupportFeeToBuyer") var sendoSupportFeeToBuyer: Double? = null,
    @field:ColumnMapping(columnName = "IsShopVoucher") @field:SerializedName("IsShopVoucher") var isShopVoucher: Boolean? = null,
    @field:ColumnMapping(columnName = "RefundToBuyerAmount") @field:SerializedName("RefundToBuyerAmount") var refundToBuyerAmount: Double? = null,
    @field:ColumnMapping(columnName = "InstallmentFee") @field:SerializedName("InstallmentFee") var installmentFee: Double? = null,
    @field:ColumnMapping(columnName = "CodFee") @field:SerializedName("CodFee") var codFee: Double? = null,
    @field:ColumnMapping(columnName = "SellerShippingFee") @field:SerializedName("SellerShippingFee") var sellerShippingFee: Double? = null,

    @field:ColumnMapping(columnName = "MobileDiscountAmount") @field:SerializedName("MobileDiscountAmount") var mobileDiscountAmount: Double? = null,
    @field:ColumnMapping(columnName = "DeclareValueFee") @field:SerializedName("DeclareValueFee") var declareValueFee: Double? = null,
    @field:ColumnMapping(columnName = "IsPostOffice") @field:SerializedName("IsPostOffice") var isPostOffice: Boolean? = false,
    @field:ColumnMapping(columnName = "IsDeclareValue") @field:SerializedName("IsDeclareValue") var isDeclareValue: Boolean? = false,

    @field:ColumnMapping(columnName = "AllowCheck") @field:SerializedName("AllowCheck") var allowCheck: Boolean?=false,
)
