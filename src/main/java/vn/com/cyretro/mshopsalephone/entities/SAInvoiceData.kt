/*
 * Groups one sales invoice with its item lines, payments, optional coupon, promotion, order, price
 * policy and ecomMapping. It also holds the lines and payments marked for deletion and the receipt
 * references, so the whole set can travel as one Parcelable. writeToParcel and
 * Creator.createFromParcel must stay in lockstep: fields go in constructor order, each list as a
 * count followed by its elements, and each nullable object either through writeParcelable or
 * behind a 1/0 presence int. The weight and amount helpers compare invoice values and hand this
 * object to SAInvoiceBL to reset shipping info when a shipping partner is connected.
 */
package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable

import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceReceiptReferenceBase
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType

/**
 * Đây là bản mối liên hệ bao gồm:
 * 1. Dữ liệu hóa đơn
 * 2. Dữ liệu hàng hóa
 * 3. Dữ liệu các khoản thu
 * 4. Khuyến mại(Hạng thẻ)
 * 5. Mã giảm giá
 * 6. Các khoản thu xóa
 * 7. Các hàng hóa xóa
 */
class SAInvoiceData(
    var saInvoice: SAInvoice = SAInvoice(),

    var listDetailAll: ArrayList<SAInvoiceDetailWrapper> = ArrayList(),

    var listPayment: ArrayList<SAInvoicePayment> = ArrayList(),

    var coupon: SAInvoiceCoupon? = null,

    var promotion: Promotion? = null,

    var listInvoiceDetailWrapperDelete: ArrayList<SAInvoiceDetailWrapper> = ArrayList(),

    var listPaymentDelete: ArrayList<SAInvoicePayment> = ArrayList(),

    var listSAInvoiceReceiptReference: ArrayList<SAInvoiceReceiptReferenceBase> = ArrayList(),

    var order: SAOrder? = null,

    var pricePolicy: PricePolicy? = null,

    var ecomMapping: EcomMapping? = null

) : Parcelable {

    /**
     * Clears the promotion held here and also calls saInvoice.removePromotion(), so callers need
     * only this one call.
     */
    fun removePromotion() {
        promotion = null
        saInvoice.removePromotion()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(saInvoice, flags)

            // Each list is written as its size followed by its items, and the reader loops that
            // many times, so the count and the element writes must match exactly. Wrappers go
            // through writeParcelable, which also records the class name.
            writeInt(listDetailAll.size)
            listDetailAll.forEach {
                writeParcelable(it, flags)
            }

            writeInt(listPayment.size)
            // Payments are written with their own writeToParcel and no class header, so the reader
            // must rebuild them with SAInvoicePayment.CREATOR rather than readParcelable.
            listPayment.forEach {
                it.writeToParcel(dest, 0)
            }

            // writeParcelable accepts null and readParcelable then returns null, so coupon needs
            // no separate presence flag.
            writeParcelable(coupon, flags)

            // Presence flag: 1 means a Promotion follows and 0 means nothing follows. The Creator
            // reads this int before deciding whether to call Promotion.CREATOR, and order,
            // pricePolicy and ecomMapping below use the same pattern.
            if (promotion != null) {
                writeInt(1)
                promotion!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }

            writeInt(listInvoiceDetailWrapperDelete.size)
            listInvoiceDetailWrapperDelete.forEach {
                writeParcelable(it, flags)
            }

            writeInt(listPaymentDelete.size)
            listPaymentDelete.forEach {
                it.writeToParcel(dest, 0)
            }

            // Written without a class header like payments; the reader rebuilds each element with
            // SAInvoiceReceiptReferenceBase.CREATOR.
            writeInt(listSAInvoiceReceiptReference.size)
            listSAInvoiceReceiptReference.forEach {
                it.writeToParcel(dest, 0)
            }

            if (order != null) {
                writeInt(1)
                order!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }

            if (pricePolicy != null) {
                writeInt(1)
                pricePolicy!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }

            if (ecomMapping != null) {
                writeInt(1)
                ecomMapping!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Item lines whose detail type equals ItemType.ITEM. A new ArrayList is built on every read,
     * so adding to or removing from the result leaves listDetailAll unchanged.
     */
    val listDetailExtra: ArrayList<SAInvoiceDetailWrapper>
        get() = ArrayList(listDetailAll.filter { it.invoiceDetail?.refDetailType == ItemType.ITEM.value })

    /**
     * Same filter for ItemType.RETURN_ITEM lines; a line whose type matches neither value appears
     * in neither list.
     */
    val listDetailReturn: ArrayList<SAInvoiceDetailWrapper>
        get() = ArrayList(listDetailAll.filter { it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value })

    fun resetShippingServiceIfAmountChanges(
        previousTotalItemAmount: Double,
        previousRemainAmount: Double
    ) {
        // Uses exact Double comparison. For example, if the invoice value was 150000 and is now
        // 165000, or the remain amount changed at all, and a shipping partner is connected,
        // shipping info is reset. Callers must capture both previous amounts before changing the
        // invoice, or the check sees no change.
        if ((saInvoice.invoiceValueAmount != previousTotalItemAmount ||
                    saInvoice.remainAmount != previousRemainAmount) && saInvoice.hasConnectedShippingPartner
        ) {
            SAInvoiceBL.getInstance().resetShippingInfo(this)
        }
    }

    /**
     * Tính toán lại tổng trọng lượng của các hàng hóa trong chứng từ bán hàng
     */
    fun resetWeightItemAndShippingServiceIfNeed() {
        // The weight is summed over listDetailExtra only, so return lines do not add to it.
        val totalWeight =
            SAInvoiceBL.getInstance().calculateTotalWeight(listDetailExtra)
        // For example, if 2.5 is stored and 2.5 is computed, nothing happens. If 3.0 is computed,
        // itemWeight is updated, and shipping is reset only if a partner is connected.
        if (saInvoice.itemWeight != totalWeight) {
            saInvoice.itemWeight = totalWeight
            if (saInvoice.hasConnectedShippingPartner) {
                SAInvoiceBL.getInstance().resetShippingInfo(this)
            }
        }
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Constructor arguments are
     * evaluated left to right, so reordering either the arguments or the constructor parameters
     * breaks decoding.
     */
    class Creator : Parcelable.Creator<SAInvoiceData> {
        override fun createFromParcel(parcel: Parcel): SAInvoiceData {
            return SAInvoiceData(
                parcel.readParcelable(SAInvoiceData::class.java.classLoader)!!,

                mutableListOf<SAInvoiceDetailWrapper>().apply {
                    // mutableListOf returns an ArrayList on the JVM, which is why the cast to
                    // ArrayList after each block succeeds.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        // Wrappers are never null when written by writeToParcel, so the !! holds
                        // for streams it produced.
                        add(parcel.readParcelable(SAInvoiceData::class.java.classLoader)!!)
                    }
                } as ArrayList<SAInvoiceDetailWrapper>,

                mutableListOf<SAInvoicePayment>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(SAInvoicePayment.CREATOR.createFromParcel(parcel))
                    }
                } as ArrayList<SAInvoicePayment>,

                parcel.readParcelable(SAInvoiceData::class.java.classLoader),

                if (parcel.readInt() != 0)
                    Promotion.CREATOR.createFromParcel(parcel)
                else null,

                mutableListOf<SAInvoiceDetailWrapper>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(parcel.readParcelable(SAInvoiceData::class.java.classLoader)!!)
                    }
                } as ArrayList<SAInvoiceDetailWrapper>,

                mutableListOf<SAInvoicePayment>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(SAInvoicePayment.CREATOR.createFromParcel(parcel))
                    }
                } as ArrayList<SAInvoicePayment>,

                mutableListOf<SAInvoiceReceiptReferenceBase>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(SAInvoiceReceiptReferenceBase.CREATOR.createFromParcel(parcel))
                    }
                } as ArrayList<SAInvoiceReceiptReferenceBase>,
                if (parcel.readInt() != 0)
                    SAOrder.CREATOR.createFromParcel(parcel)
                else null,

                if (parcel.readInt() != 0)
                    PricePolicy.CREATOR.createFromParcel(parcel)
                else null,

                if (parcel.readInt() != 0)
                    EcomMapping.CREATOR.createFromParcel(parcel)
                else null
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<SAInvoiceData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SAInvoiceData> = Creator()
    }

}
