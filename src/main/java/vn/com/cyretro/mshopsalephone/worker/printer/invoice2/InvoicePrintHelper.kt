/*
 * Builds the ordered list of receipt items for printing an invoice, and picks the renderer that
 * draws them. buildPrintItems copies the PrintData through a JSON round trip and may add a shop
 * header. When the MERGE_ITEM option is set it merges matching detail rows. It then calls
 * addHeaderLines, addInvoiceDetails, addAmountLines, addPointLines and addFooterLines in that
 * order, and all of them append to one shared ArrayList<Any>, so print order equals call order.
 * The list mixes item classes with a plain String separator. The create*Line helpers return null
 * for a missing value, and callers add a line only through ?.let, so missing data simply prints
 * nothing.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.github.salomonbrys.kotson.fromJson
import java.util.Locale
import kotlin.math.abs
import app.database.dl.SAInvoiceReceiptReferenceDL
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.KeyValue
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.renderer.AlternateInvoiceRenderers
import vn.com.cyretro.mshopsalephone.worker.printer.renderer.InvoiceRenderers
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Holds no fields, so each call depends only on its arguments and on the shared singletons it
 * reads (AppResourceManager, AppSession and the getInstance() business and data classes).
 */
object InvoicePrintHelper {
    /**
     * Called last by buildPrintItems. The template footer needs both the FOOTER option and
     * non-empty text. The resource footer depends only on its own option, so both footers can
     * print, with the template text first.
     */
    private fun addFooterLines(items: ArrayList<Any>, s : PrintSetting) {
        if(s.hasOptions(ReceiptField.FOOTER) && !s.templateSetting.footer.isNullOrEmpty()) {
            s.templateSetting.footer?.let { items.add(Emphasis(it)) }
        }

        if (s.hasOptions(ReceiptField.FOOTER_MISA)) {
            items.add(
                Emphasis(ResourceUtils.getString2(R.string.print_option_footer_misa_description), true)
            )
        }
    }
    /**
     * Appends the title item and then the reference lines below it, in a fixed order. Each line
     * goes through createReferenceLine, which returns null for a null or empty value, so a field
     * with no data adds no line rather than a blank label.
     */
    private fun addHeaderLines(items: ArrayList<Any>, s : PrintSetting, saInvoice: SAInvoice, payments: List<SAInvoicePayment>) {
        // Sale and delivery vouchers share one title; every other refType, such as a return
        // invoice, gets the exchange title.
        val titleText = when {
            saInvoice.refType == VoucherType.SAINVOICE.value || saInvoice.refType == VoucherType.DELIVERY.value -> {
                AppResourceManager.getInstance().getString(R.string.title_invoice_big)
            }
            else -> {
                AppResourceManager.getInstance().getString(R.string.title_invoice_exchange)
            }
        }

        // The COD case is tested first because a COD delivery would also match the plain delivery
        // case. Non-delivery vouchers get null here, which becomes an empty subtitle below.
        val deliveryModeText: String? = when {
            saInvoice.refType == VoucherType.DELIVERY.value && saInvoice.isCOD -> {
                AppResourceManager.getInstance().getString(R.string.invoice_title_deliverycod)
            }
            saInvoice.refType == VoucherType.DELIVERY.value -> {
                AppResourceManager.getInstance().getString(R.string.invoice_title_delivery)
            }
            else -> null
        }

        // isDebit is passed as the title's debt flag. A null refNo gives an empty refNo text
        // rather than a formatted label.
        val paymentStatus = InvoiceStatus.fromValue(saInvoice.paymentStatus);
        val paymentType = saInvoice.isDebit;
        val invoiceNoText = saInvoice.refNo?.let {
            AppResourceManager.getInstance().getFormattedString(R.string.invoice_order_number, it)
        } ?: ""
        items.add(
            InvoiceTitleItem(
                title = titleText,
                status = paymentStatus,
                isDebt = paymentType,
                refNo = invoiceNoText,
                subTitle = deliveryModeText ?: ""
            )
        )

        // The PAID_TIME option adds hours and minutes to the date pattern. Without the option only
        // the day, month and year are printed.
        saInvoice.refDate?.let { refDate ->
            val formattedDate = DateFormatter.format(
                refDate,
                if (s.hasOptions(ReceiptField.PAID_TIME)) "dd/MM/yyyy - HH:mm" else "dd/MM/yyyy"
            );

            createReferenceLine(
                R.string.invoice_date_print,
                formattedDate
            )?.let { items.add(it); };
        }
        val returnExchangeRefNo =saInvoice.returnExchangeRefNo;
        // Return invoices print the number of the original voucher. When the original came from
        // another branch (IDs compared ignoring case), the number is followed by " - " and that
        // branch's name. The same-branch case sets an empty string so it takes the plain
        // REFERENCE_REF_NO path.
        if(saInvoice.refType == VoucherType. RETURN_INVOICE.value)
        {
            var referenceInfo: String?;
            if(!saInvoice.returnExchangeBranchID.equals(saInvoice.branchID, ignoreCase = true) ) {
                referenceInfo = saInvoice.returnExchangeBranchName;
            } else{
                referenceInfo ="";
            }

            // A null branch name from another branch also lands here, so the number still prints,
            // without the " - " suffix.
            if (referenceInfo.isNullOrEmpty())  {
                createReferenceLine(
                    R.string.invoice_exchange_ref_no_print,
                    returnExchangeRefNo,
                    InfoType.REFERENCE_REF_NO
                )?.let { items.add(it); };

            } else{
                createReferenceLine(
                    R.string.invoice_exchange_ref_no_print,
                    "${returnExchangeRefNo} - ${referenceInfo}",
                )?.let { items.add(it); };
            }

            // The DECREASE_DEBT payment only gates this block. Receipt references are loaded by
            // the invoice refID (null becomes "") and their numbers joined with ", ". A null refNo
            // gives an empty entry, and an empty join adds no line.
            payments.firstOrNull({p->p.paymentType == PaymentType.DECREASE_DEBT.value})?.apply {
                val returnReceiptList = SAInvoiceReceiptReferenceDL.getInstance().getReceiptReferences(saInvoice.refID?: "").joinToString(", ") { it.refNo?: "" }
                if(returnReceiptList.isNotEmpty()) {
                    createReferenceLine(
                        R.string.invoice_decrease_debt_invoice_print_shortcut,
                        returnReceiptList,
                        InfoType.REFERENCE_REF_NO
                    )?.let { items.add(it); };
                }
            }
        }

        // referenceRefNo is printed here only for return invoices. Delivery vouchers print it near
        // the end of this method, with a label that depends on paper size.
        val returnReferencNo =saInvoice.referenceRefNo;
        if(!returnReferencNo.isNullOrEmpty() && saInvoice.refType == VoucherType. RETURN_INVOICE.value )
        {
            createReferenceLine(
                R.string.invoice_generate_invoice_delivery,
                returnReferencNo,
                InfoType.REFERENCE_REF_NO
            )?.let { items.add(it); };
        }

        // Collected from DEBIT payments; a later payment with a non-null name overwrites an
        // earlier one. It is used only as the fallback customer name when the invoice has none.
        var debitTransferCustomerName = "";

        for(p in payments){
            if(p.paymentType == PaymentType.DEBIT.value)
            {
                p.debitCustomerName?.let { debitTransferCustomerName = it };
            }
        }

        // The employee line needs the EMPLOYEE option. The cashier, sale channel and shipping
        // partner lines below print whenever their value is non-empty, with no option check.
        if(s.hasOptions(ReceiptField.EMPLOYEE)){
            if(!saInvoice.employeeName.isNullOrEmpty()) {
                createReferenceLine(
                    R.string.invoice_sales_employee_print, saInvoice.employeeName
                )?.let { items.add(it); };
            }
        }

        if(!saInvoice.cashierName.isNullOrEmpty()) {
            createReferenceLine(R.string.invoice_cashier_print, saInvoice.cashierName)?.let { items.add(it); }
        }

       if(!saInvoice.saleChannelName.isNullOrEmpty()) {
           createReferenceLine(
               R.string.ship_info_label_sale_chanel,
               saInvoice.saleChannelName
           )?.let { items.add(it); }
       }

        if(!saInvoice.shippingPartnerName.isNullOrEmpty()) {
            createReferenceLine(
                R.string.invoice_shipper_name_print,
                saInvoice.shippingPartnerName
            )?.let { items.add(it); }
        }

        // With CUSTOMER_INFO, an invoice without a customer name shows the debit customer's name
        // instead. If that is also empty, createReferenceLine drops the line.
        if(s.hasOptions((ReceiptField.CUSTOMER_INFO))) {
            if(!saInvoice.customerName.isNullOrEmpty())
            {
                createReferenceLine(
                    R.string.invoice_customer_print,
                    saInvoice.customerName
                )?.let { items.add(it); }
            }
            else {
                createReferenceLine(
                    R.string.invoice_customer_print,
                    debitTransferCustomerName
                )?.let { items.add(it); }
            }

            if(!saInvoice.customerTel.isNullOrEmpty()) {
                createReferenceLine(
                    R.string.invoice_phone_number_print,
                    saInvoice.customerTel
                )?.let { items.add(it); }
            }

        }

        // The delivery date is printed whenever present, independent of any option, and always
        // without time.
        saInvoice.deliveryDate?.let { deliveryDate ->
            createReferenceLine(
                R.string.ship_info_label_ship_date, DateFormatter.format(
                    deliveryDate,
                    "dd/MM/yyyy"
                )
            )?.let { items.add(it); }
        }

        // Non-delivery invoices look up the stored customer and build the address from that
        // record. Delivery invoices print their own deliveryAddress. A failing lookup is logged
        // and skipped, so the rest of the header is still built.
        if(s.hasOptions((ReceiptField.CUSTOMER_ADDRESS))) {
            if(saInvoice.refType != VoucherType.DELIVERY.value)
            {
                try {
                    // A null customerID is looked up as an empty string; a null result adds no
                    // address line.
                    val customerTarget = CustomerBL.getInstance().findCustomer(saInvoice.customerID?:"")
                    customerTarget?.let{
                        val customerAddress = SaleBusinessUtils.buildCustomerAddress(customerTarget);
                        createReferenceLine(R.string.invoice_address_print, customerAddress)?.let { items.add(it); }
                    }

                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

            }
            else {
                if(!saInvoice.deliveryAddress.isNullOrEmpty())
                {
                    createReferenceLine(R.string.invoice_address_print, saInvoice.deliveryAddress)?.let { items.add(it); }
                }
            }

        }



        // A non-blank description wins and prints under the delivery-note label even without the
        // DELIVERY_NOTE option. deliveryNote is used only when the description is blank and the
        // option is on.
        var deliveryNoteContent = when{
            !saInvoice.description.isNullOrBlank() -> saInvoice.description ?: "";
            s.hasOptions((ReceiptField.DELIVERY_NOTE)) -> saInvoice.deliveryNote ?: "";
            else -> "";
        }


        if(deliveryNoteContent.isNotEmpty() ){
            createReferenceLine(
                R.string.invoice_delivery_note_print, deliveryNoteContent
            )?.let { items.add(it); }
        }


        // A delivery voucher linked to another voucher prints that voucher's number. K58 paper
        // uses its own label, and every other page type uses the K80 label.
        if(!returnReferencNo.isNullOrEmpty() && saInvoice.refType == VoucherType. DELIVERY.value )
        {
            when (s.pageType) {
                PaperSize.K58.value -> {

                    createReferenceLine(
                        R.string.invoice_reference_ref_no_print_k58,
                        returnReferencNo,
                        InfoType.REFERENCE_REF_NO
                    )?.let { items.add(it); };
                }
                else -> {
                    createReferenceLine(
                        R.string.invoice_reference_ref_no_print_k80,
                        returnReferencNo,
                        InfoType.REFERENCE_REF_NO
                    )?.let { items.add(it); };

                }
            };
        }


    }
    /**
     * Appends the money section in a fixed order: return figures, goods subtotal, promotions and
     * coupon, delivery fee, total, deposit, payments by type, change, debt, remaining, COD, and
     * the optional customer debt summary. Every amount is formatted and then suffixed with the
     * currency symbol, or nothing when the symbol is null.
     */
    private fun addAmountLines(items: ArrayList<Any>, setting : PrintSetting, saInvoice: SAInvoice, details: List<SAInvoiceDetail>, payments: List<SAInvoicePayment>
    , saInvoiceCoupon : SAInvoiceCoupon?, customerDebtInfo: CustomerDebtInfo?, ecomMapping: EcomMapping?, order: SAOrder?) {
            var returnAmount = 0.0;
            var itemAmount = 0.0;
            var returnPromotion = 0.0;

            // Only rows without a parent are counted, so combo children are not added on top of
            // their parent. Return rows add their amount to returnAmount, and their discount plus
            // allocation to returnPromotion. Sale rows add to itemAmount, and rows of other types
            // are ignored.
            details.forEach { detail ->
                if(detail.hasNoParentID()){
                    if(detail.refDetailType == ItemType.RETURN_ITEM.value){
                        returnAmount +=  detail.amount ?: 0.0;
                        returnPromotion +=  detail.discountAmount + (detail.allocationAmount ?: 0.0);
                    }

                    if(detail.refDetailType == ItemType.ITEM.value){
                        itemAmount += detail.amount ?: 0.0;
                    }
                }
            }


            // Payments are totalled per type in the loop below. For example, two CASH payments of
            // 50 and 30 give cashAmount 80.
            var cashAmount = 0.0;
            var cardAmount = 0.0;
            var transferAmount = 0.0;
            var debitAmount = 0.0;
            var pointAmount = 0.0;
            var decreaseDebtAmount = 0.0;
            var hasTransferOtherPeople = false;
            var debtCustomerName = "";
            var debtDecreaseCustomerName = "";

            payments.forEach { payment ->
                if(payment.paymentType == PaymentType.CASH.value)
                {
                    cashAmount += payment.amount;
                }

                if(payment.paymentType == PaymentType.CARD.value)
                {
                    cardAmount += payment.amount;
                }

                if(payment.paymentType == PaymentType.TRANSFER.value)
                {
                    transferAmount += payment.amount;
                }

                if(payment.paymentType == PaymentType.POINT.value)
                {
                    pointAmount += payment.amount;
                }


                if(payment.paymentType == PaymentType.DEBIT.value)
                {
                    debitAmount += payment.amount;

                    // A debit charged to a customer other than the invoice's (IDs compared in
                    // lowercase, with a null on one side counting as different) sets the flag. The
                    // payment's customer name is kept for the debt lines; the last such payment's
                    // name wins.
                    if(saInvoice.customerID?.lowercase(Locale.ENGLISH) != payment.debitCustomerID?.lowercase(Locale.ENGLISH)) {
                        hasTransferOtherPeople = true;
                        debtCustomerName = payment.debitCustomerName ?: "";
                    }

                }

                if(payment.paymentType == PaymentType.DECREASE_DEBT.value)
                {
                    decreaseDebtAmount = payment.amount;
                    // The name is kept only when the debt belongs to someone other than the
                    // invoice customer. It is then shown in parentheses on the decrease-debt line.
                    if(saInvoice.customerID?.lowercase(Locale.ENGLISH) != payment.debitCustomerID?.lowercase(Locale.ENGLISH)) {
                        debtDecreaseCustomerName = payment.debitCustomerName ?: "";
                    }

                }
            }

            // Positive change is added to the cash total. For example, cash payments of 80 with
            // change 20 give a cash line of 100.
            if(saInvoice.changeAmount > 0)
            {
                cashAmount += saInvoice.changeAmount
            }

            val currencySymbol =  AppSession.dbOptionValue.symbolCurrency;
            
            // The quantity heading needs the TOTAL_QUANTITY option and a positive sum of top-level
            // ITEM rows.
            if(setting.hasOptions(ReceiptField.TOTAL_QUANTITY)) {
                val totalQuantity = sumItemQuantity(details);
                if(totalQuantity > 0) {
                    items.add(Heading(NumberFormatter.formatTrimmed(totalQuantity)));
                }
            }

             // When returned rows carried a promotion, the gross return amount prints first (only
             // when it is negative) and then the promotion as an absolute value. The net line
             // follows. For example, returnAmount -100 and returnPromotion 10 print -100, 10 and
             // then -110.
             if(returnPromotion != 0.0) {
                 if(returnAmount < 0) {
                     createValueLine(R.string.invoice_return_item_amount_print,
                         "${NumberFormatter.formatAmount(returnAmount)}${currencySymbol ?: ""}")?.let { items.add(it); }
                 }

                 createValueLine(R.string.invoice_return_item_promotion_print,
                     "${NumberFormatter.formatAmount(abs(returnPromotion))}${currencySymbol ?: ""}")?.let { items.add(it); }
            }

            val remainReturnAmount = returnAmount - returnPromotion;
            if(remainReturnAmount < 0) {
                createValueLine(R.string.invoice_return_item_amount_value_print,
                    "${NumberFormatter.formatAmount(remainReturnAmount)}${currencySymbol ?: ""}")?.let { items.add(it); }
            }

            // The goods subtotal prints only when it differs from the invoice total and is
            // positive. For example, itemAmount 200 against totalAmount 180 prints 200, while
            // equal values skip the line.
            if(itemAmount != saInvoice.totalAmount && itemAmount > 0) {
                createValueLine(R.string.invoice_money, "${NumberFormatter.formatAmount(itemAmount) }${currencySymbol ?: ""}")?.let{ items.add(it); }
            }

            // The exchange cost prints only for return and delivery vouchers with a positive
            // amount.
            if(saInvoice.returnExchangeAmount > 0 &&
                (saInvoice.refType == VoucherType. RETURN_INVOICE.value || saInvoice.refType == VoucherType. DELIVERY.value ))
            {
                createDetailLine(
                    R.string.invoice_cost_exchange, "${NumberFormatter.formatAmount(saInvoice.returnExchangeAmount) }${currencySymbol ?: ""}"
                )?.let{ items.add(it); }
            }

        // The coupon prints only when it has a code, a positive invoice discount and a promotion
        // name. It adds the amount line and then the promotion name on a second line, indented by
        // three spaces with an empty value.
        val addCoupon = {
            if(!saInvoiceCoupon?.couponCode.isNullOrEmpty() && (saInvoiceCoupon?.invoiceDiscountAmount ?: 0.0) > 0  && !saInvoiceCoupon?.promotionName.isNullOrEmpty()) {
                val invoiceCouponCodeText = String.format(AppResourceManager.getInstance().getString(R.string.invoice_coupon), saInvoiceCoupon?.couponCode ?: "");
                items.add(TypedLabel(invoiceCouponCodeText, ("${saInvoiceCoupon?.invoiceDiscountAmount?.let { NumberFormatter.formatAmount(it) }}${currencySymbol ?: ""}") ));
                items.add(Reference("   " + saInvoiceCoupon?.promotionName, ""));
            }

        }

        // The item promotion excludes discounts carried by returned rows. For example,
        // totalItemDiscountAmount 30, returnPromotion 10 and discountAmount 20 give an item
        // promotion of 20. Both are positive, so a combined line of 40 prints first, then the item
        // detail of 20 and the invoice detail of 20, both flagged.
        val addPromotion = {
            val promotionForItemAmount = (saInvoice.totalItemDiscountAmount - returnPromotion)
            // Set when both the item promotion and the invoice promotion are printed
            var hasBothPromotions = false

            if(saInvoice.discountAmount > 0 && promotionForItemAmount > 0) {
                hasBothPromotions = true
                val totalDiscountAmount = saInvoice.discountAmount + promotionForItemAmount;

                createAmountLine(
                    R.string.invoice_promotion,
                    "${NumberFormatter.formatAmount(totalDiscountAmount)}${currencySymbol ?: ""}"
                )?.let { items.add(it); }

            }

            if(promotionForItemAmount > 0) {
                val promotionForItemText =
                    if (setting.pageType == PaperSize.K58.value) ResourceUtils.getString2(R.string.invoice_detail_promotion_for_item_K58) else ResourceUtils.getString2(
                        R.string.invoice_detail_promotion_for_item);

                val promotionForItemReferenceText = "${NumberFormatter.formatAmount(promotionForItemAmount)}${currencySymbol ?: ""}"
                items.add(Detail(promotionForItemText, promotionForItemReferenceText, "", hasBothPromotions));

            }

            val promotionName = saInvoice.promotionName
            if(saInvoice.discountAmount > 0) {
                // Paper size K58 uses its own label; every other page type uses the default one.
                var promotionForInvoiceText =
                    if (setting.pageType == PaperSize.K58.value) ResourceUtils.getString2(R.string.invoice_detail_promotion_for_invoice_K58) else ResourceUtils.getString2(
                        R.string.invoice_detail_promotion_for_invoice
                    );

                // A positive discountRate is appended to the label, for example " (10%)",
                // formatted with formatPrice.
                if (saInvoice.discountRate > 0) {
                    promotionForInvoiceText += " (" + NumberFormatter.formatPrice(saInvoice.discountRate) + "%)";
                }

                val amountValue = "${NumberFormatter.formatAmount(saInvoice.discountAmount)}${currencySymbol ?: ""}"
                items.add(Detail(promotionForInvoiceText, amountValue, promotionName ?: "", hasBothPromotions));
            }
        }


            // When applyNumber equals BEFORE_PROMOTION, the coupon lines print before the
            // promotions. Any other value, including a null coupon, prints the promotions first.
            if(saInvoiceCoupon?.applyNumber == PromotionTiming.BEFORE_PROMOTION.value) {
               addCoupon();
               addPromotion();
            }
            else {
               addPromotion();
               addCoupon();
            }

            if(saInvoice.deliveryAmount > 0)
            {
                createAmountLine(
                    R.string.invoice_delivery_fee,
                    "${NumberFormatter.formatAmount(saInvoice.deliveryAmount)}${currencySymbol ?: ""}"
                )?.let { items.add(it); };

            }

            // K80 paper uses one total label and every other page type uses the second. The value
            // is never null, so the total line and the String separator after it are always added.
            createTotalLine(if(setting.pageType == PaperSize.K80.value) R.string.invoice_total_pay else R.string.invoice_total_pay2, "${NumberFormatter.formatAmount(saInvoice.totalAmount)}${currencySymbol ?: ""}")?.let { item ->
                items.add(item);

                items.add("dòng ngăn cách");
            };

            // The deposit line is tagged InfoType.DEPOSIT, unlike the other amount lines, which
            // use NONE.
            if(saInvoice.depositAmount > 0) {
                createAmountLine(R.string.report_in_shift_label_debit, "${NumberFormatter.formatAmount(saInvoice.depositAmount)}${currencySymbol ?: ""}", InfoType.DEPOSIT)?.let{ items.add(it); }
            }

            // The return amount prints as an absolute value, and only when exchangeAmount is
            // non-zero and the invoice references another voucher.
            val exchangeAmount = saInvoice.exchangeAmount;
            if(exchangeAmount != null && exchangeAmount != 0.0)
            {
                val returnExchangeRefID =saInvoice.referenceRefNo;
               if (!returnExchangeRefID.isNullOrEmpty()) {
                   createAmountLine(
                       R.string.delivery_book_label_return_amount,
                       NumberFormatter.formatAmount(abs(exchangeAmount)) + (currencySymbol
                           ?: ""))?.let { items.add(it) };
               }
            }

            // Cash prints only for these four statuses and only for non-COD invoices. For an
            // invoice with referenceRefNo, exchangeAmount is added to cash in two cases: a DONE
            // delivery, and any status other than DONE or PAID. For example, cash 100 with
            // exchangeAmount -30 in DEBIT status prints 70.
            if(cashAmount != 0.0 && (saInvoice.paymentStatus == InvoiceStatus.DEBIT.value || saInvoice.paymentStatus == InvoiceStatus.PAID.value || saInvoice.paymentStatus == InvoiceStatus.DONE.value || saInvoice.paymentStatus == InvoiceStatus.CANCELED.value)) {
                var realAmount = cashAmount;
                if(!saInvoice.isCOD) {
                    val returnExchangeRefID = saInvoice.referenceRefNo;
                    if (!returnExchangeRefID.isNullOrEmpty()) {
                        if (saInvoice.paymentStatus == InvoiceStatus.DONE.value &&
                            saInvoice.refType == VoucherType.DELIVERY.value
                        ) {
                            realAmount += saInvoice.exchangeAmount ?: 0.0
                        } else if (saInvoice.paymentStatus == InvoiceStatus.DONE.value) {
                            // cash amount is printed unchanged
                        } else if (saInvoice.paymentStatus == InvoiceStatus.PAID.value) {
                            // cash amount is printed unchanged
                        }else {
                            realAmount += saInvoice.exchangeAmount ?: 0.0
                        }
                    }

                    createAmountLine(
                        R.string.invoice_cash,
                        "${NumberFormatter.formatAmount(realAmount)}${currencySymbol ?: ""}"
                    )?.let { items.add(it); }
                    // A negative cash total adds a change label with an empty value under the cash
                    // line; the transfer block below does the same.
                    if (cashAmount < 0) {
                        createAmountLine(
                            R.string.invoice_change_amount_print2,
                            ""
                        )?.let { items.add(it); }
                    }
                }
            }

            // The label carries the number of points used, formatted without trailing zeros. The
            // value is the money those points paid.
            if(pointAmount > 0)
            {
                createNamedAmountLine(
                    ResourceUtils.getFormattedString(R.string.invoice_point, NumberFormatter.formatTrimmed(saInvoice.usedPoint)),
                    "${NumberFormatter.formatAmount(pointAmount)}${currencySymbol ?: ""}"
                )?.let { items.add(it); }
            }

            // Card prints only for a positive total, while transfer below prints for any non-zero
            // total, including a negative one.
            if(cardAmount > 0)
            {
                createAmountLine(
                    R.string.invoice_bank_card,
                    "${NumberFormatter.formatAmount(cardAmount)}${currencySymbol ?: ""}"
                )?.let { items.add(it); }
            }

            if(transferAmount != 0.0)
            {
                createAmountLine(
                    R.string.common_label_transfer,
                    "${NumberFormatter.formatAmount(transferAmount)}${currencySymbol ?: ""}"
                )?.let { items.add(it); }
                if(transferAmount < 0) {
                    createAmountLine(
                        R.string.invoice_change_amount_print2,
                        ""
                    )?.let { items.add(it); }
                }
            }

            // The decrease-debt line names the other customer in parentheses when the debt
            // belonged to someone else.
            if(decreaseDebtAmount > 0)
            {
                var decreaseDebitText = ResourceUtils.getString2(R.string.payment_type_decrease_debt);
                if(debtDecreaseCustomerName.isNotEmpty()) {
                    decreaseDebitText += " (${debtDecreaseCustomerName})"
                }
                items.add(TypedLabel(decreaseDebitText, "${NumberFormatter.formatAmount(decreaseDebtAmount)}${currencySymbol ?: ""}"));
            }

            val changeAmount = saInvoice.changeAmount;

            // Change prints only when there is no debit reduction (null counts as zero), the
            // voucher is not a delivery, and the change is positive.
            if((saInvoice.debitReductionAmount ?: 0.0) == 0.0 && (saInvoice.refType != VoucherType.DELIVERY.value && changeAmount > 0))
            {
                createValueLine(R.string.invoice_change_amount_print, "${NumberFormatter.formatAmount(changeAmount)}${currencySymbol ?: ""}")?.let { items.add(it) }
            }

            if(debitAmount > 0)
            {
                var debitLabel = AppResourceManager.getInstance().getString(
                    R.string.take_money_label_debt);
                // The other customer's name is appended only when the invoice itself has a
                // non-empty customer ID.
                if(hasTransferOtherPeople && saInvoice.customerID?.isNotEmpty() == true) {
                    debitLabel+= " (${debtCustomerName})"
                }
                items.add(DescriptionCode(debitLabel, NumberFormatter.formatAmount(debitAmount) + (currencySymbol ?: "")));
            }

            // Remaining amount applies only to non-COD delivery vouchers. It prints in two cases:
            // a DELIVERING voucher with a reference and a non-zero (possibly negative) remainder,
            // or any status except DONE and CANCELED with a positive remainder.
            val isHasRemainAmount = saInvoice.refType == VoucherType. DELIVERY.value
                && ((   saInvoice.paymentStatus == InvoiceStatus.DELIVERING.value &&
                        !saInvoice.referenceRefNo.isNullOrEmpty() &&
                        !saInvoice.isCOD &&
                        saInvoice.remainAmount != 0.0) ||
                    (
                        saInvoice.paymentStatus != InvoiceStatus.DONE.value &&
                                !saInvoice.isCOD &&
                                saInvoice.paymentStatus != InvoiceStatus.CANCELED.value &&
                                saInvoice.remainAmount > 0 &&
                                !saInvoice.isCOD
                        )
                   );
            if(isHasRemainAmount)
            {
                createAmountLine(R.string.delivery_invoice_detail_label_remain_amount, NumberFormatter.formatAmount(saInvoice.remainAmount) + (currencySymbol ?: ""))?.let { items.add(it); }
            }

            // The COD line shows receiveAmount once COD has been received, and remainAmount before
            // that.
            if(saInvoice.isCOD != false)
            {
                val codAmount = if(saInvoice.isReceiveCOD) saInvoice.receiveAmount else saInvoice.remainAmount;
                createAmountLine(R.string.invoice_label_cod, NumberFormatter.formatAmount(codAmount) + (currencySymbol ?: ""))?.let { items.add(it); }
            }

            // The debt summary needs both the shop option and debt info from the caller, and
            // starts with a separator item. For example, a prior debt of 500, a debit of 200 and
            // no decrease print 500 before, 200 added and 700 after.
            if(AppSession.dbOptionValue.isPresentCustomerDebtOnBill) {
                if (customerDebtInfo != null) {
                    items.add("dòng ngăn cách");

                    if (hasTransferOtherPeople) {
                       val customerDebtText =  AppResourceManager.getInstance().getFormattedString(
                            R.string.print_invoice_format_debt_info,
                            debtCustomerName
                        );
                        items.add(DescriptionCode(customerDebtText, NumberFormatter.formatAmount(debitAmount) + (currencySymbol ?: "")));
                    }

                    val preDebtAmount = customerDebtInfo.debtAmount;
                    var lineBeforeDebt : DescriptionCode? = null;
                    if ((preDebtAmount ?: 0.0) > 0) {
                        lineBeforeDebt = createValueLine(
                            R.string.print_invoice_label_before_debt,
                            NumberFormatter.formatAmount(preDebtAmount ?: 0.0) + (currencySymbol
                                ?: "")
                        )
                        lineBeforeDebt?.let { items.add(it); }
                    }

                    if (debitAmount > 0) {
                        createDetailLine(
                            R.string.print_invoice_label_increment_debt,
                            NumberFormatter.formatAmount(debitAmount) + (currencySymbol ?: "")
                        )?.let { items.add(it); }
                    }

                    // The after-debt line prints when the result is positive, or when it is
                    // exactly zero because the decrease equals the prior debt. For example, prior
                    // 300 with decrease 300 prints 0.
                    var currentDebtAmount = (customerDebtInfo.debtAmount ?: 0.0) + debitAmount - decreaseDebtAmount
                    if (
                        currentDebtAmount > 0 ||
                        (
                                currentDebtAmount == 0.0 && (customerDebtInfo.debtAmount ?: 0.0) == decreaseDebtAmount
                                )
                    ) {
                        createDetailLine(
                            R.string.print_invoice_label_after_debt,
                            NumberFormatter.formatAmount(currentDebtAmount) + (currencySymbol ?: "")
                        )?.let { items.add(it); }
                    }
                    // When the invoice neither adds nor reduces debt, the before-debt line is
                    // removed again, so the summary does not repeat an unchanged balance. remove()
                    // drops the first element equal to it.
                    if(debitAmount == decreaseDebtAmount && debitAmount == 0.0 && lineBeforeDebt != null) {
                        items.remove(lineBeforeDebt)
                    }
                }
            }
    }

    /**
     * The point block prints when points were earned or the customer had points. The current
     * balance is available + added - used; for example, 100 + 10 - 30 prints 80.
     */
    private fun addPointLines(items: ArrayList<Any>, saInvoice: SAInvoice) {
        if (saInvoice.addPoint > 0 || saInvoice.availablePoint > 0) {
            // createNoteLine rejects only null, so the empty value still produces this policy
            // line.
            createNoteLine(
                R.string.invoice_point_policy,
                ""
            )?.let { items.add(it); }

            createAmountLine(
                R.string.invoice_available_point,
                NumberFormatter.formatTrimmed(saInvoice.availablePoint)
            )?.let { items.add(it); }

            createAmountLine(
                R.string.invoice_add_point,
                NumberFormatter.formatTrimmed(saInvoice.addPoint)
            )?.let { items.add(it); }

            createAmountLine(
                R.string.invoice_used_point,
                NumberFormatter.formatTrimmed(saInvoice.usedPoint)
            )?.let { items.add(it); }

            createAmountLine(
                R.string.invoice_current_point,
                NumberFormatter.formatTrimmed(saInvoice.availablePoint + saInvoice.addPoint - saInvoice.usedPoint)
            )?.let { items.add(it); }
        }
    }

    /**
     * The create*Line helpers differ only in the item class they build and whether they take a
     * resource label. The item class is what tells the lines apart in the list. All but
     * createReferenceLine accept an empty value.
     */
    private fun createNoteLine (@StringRes  nameResourceID: Int, value: String?, infoType: InfoType = InfoType.NONE) : KeyValue?{
        if(value == null) return null;
        return KeyValue(AppResourceManager.getInstance().getString(nameResourceID), value, infoType)
    }


    private fun createTotalLine(@StringRes nameResourceID: Int, value: String?, infoType: InfoType = InfoType.NONE): TextPair? {
        if(value == null) return null;
        return TextPair(AppResourceManager.getInstance().getString(nameResourceID), value, infoType)
    }

    private fun createDetailLine(@StringRes nameResourceID: Int, value: String?, infoType: InfoType = InfoType.NONE): Reference? {
        if(value == null) return null;
        return Reference(AppResourceManager.getInstance().getString(nameResourceID), value, infoType)
    }


    private fun createValueLine(@StringRes nameResourceID: Int, value: String?, infoType: InfoType = InfoType.NONE): DescriptionCode? {
        if(value == null) return null;
        return DescriptionCode(AppResourceManager.getInstance().getString(nameResourceID), value, infoType)
    }

    private fun createAmountLine(@StringRes nameResourceID: Int, value: String?, infoType: InfoType = InfoType.NONE): TypedLabel? {
        if(value == null) return null;
        return TypedLabel(AppResourceManager.getInstance().getString(nameResourceID), value, infoType)
    }

    /**
     * Takes a ready-made label instead of a resource ID, for labels that need formatting arguments
     * such as the used point count.
     */
    private fun createNamedAmountLine(label: String, value: String?, infoType: InfoType = InfoType.NONE): TypedLabel? {
        if(value == null) return null;
        return TypedLabel(label, value, infoType)
    }

    /**
     * Unlike the other helpers, this one also returns null for an empty string, which the header
     * relies on to skip fields that have no data.
     */
    private fun createReferenceLine(@StringRes nameResourceID: Int, value: String?, infoType: InfoType = InfoType.NONE): ItemLine? {
        if(value.isNullOrEmpty()) return null;
        return ItemLine(AppResourceManager.getInstance().getString(nameResourceID), value, infoType)
    }


    /**
     * Gives one "quantity x name" line per detail, joined by newlines with no trailing newline. A
     * null quantity prints as zero, a null name as nothing, and an empty list returns "".
     */
    fun formatItemList(items: ArrayList<SAInvoiceDetail>): String {
        var result = "";

        for(i in 0..items.size - 1)
        {
            if(i > 0) {
                result+="\n";
            }

            val item = items[i];
            result += NumberFormatter.formatTrimmed(item.quantity ?: 0.0) + " x " + (item.inventoryItemName ?: "")
        }

        return result;
    }

    /**
     * Returns the finished item list, or an empty list after logging if any step throws. The copy
     * is made by serialising to JSON and parsing back. Coupon, ecomMapping and order are read from
     * the original data.
     */
    fun buildPrintItems(data: PrintData, customerDebtInfo: CustomerDebtInfo?): List<Any> {
        try {
            // Work on a copy so that merging items does not change the caller's data
            val dataTrigger = GsonHelper.getInstance().toJson(data);
            val dataCopy = GsonHelper.getInstance().fromJson<PrintData>(dataTrigger)

            val items = ArrayList<Any>()

            val templateSetting = dataCopy.printSetting.templateSetting;

            // A header is added when at least one of shop name, description or logo is both
            // enabled and non-empty. Each part is then passed according to its option alone, so an
            // enabled but empty part is still passed on.
            if ((dataCopy.printSetting.hasOptions(ReceiptField.SHOP_NAME) && !templateSetting.shopName.isNullOrEmpty()) ||
                (dataCopy.printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS) && !templateSetting.shopDescriptions.isNullOrEmpty()) ||
                (dataCopy.printSetting.hasOptions(ReceiptField.LOGO) && !templateSetting.logo.isNullOrEmpty())
            ) {
                val shopNameText = if (dataCopy.printSetting.hasOptions(ReceiptField.SHOP_NAME)) templateSetting.shopName else null;
                val shopDescriptionText = if (dataCopy.printSetting.hasOptions(ReceiptField.SHOP_DESCRIPTIONS)) templateSetting.shopDescriptions else null;

                val path = if (dataCopy.printSetting.hasOptions(ReceiptField.LOGO)) templateSetting.logo else null;

                // The logo is loaded from the stored path and scaled to the template's width and
                // height without filtering. A failed load leaves the logo null.
                val bitmap = path?.let { BitmapFileStore.loadBitmap(it) }?.let {
                    Bitmap.createScaledBitmap(it, templateSetting.logoWidth, templateSetting.logoHeight, false)
                }



                val header = ShopHeaderItem(
                    shopName = shopNameText,
                    description = shopDescriptionText,
                    logo = bitmap
                )


                items.add(header)
            }

            val printSetting = dataCopy.printSetting
            // The detail list gets its own JSON round trip, so merging below mutates only these
            // rows.
            val invoiceDetails = GsonHelper.getInstance().fromJson<List<SAInvoiceDetail>>(GsonHelper.getInstance().toJson(dataCopy.invoiceDetails))

            // Top-level, non-deleted rows are merged. A row with a model first takes the model's
            // name and SKU, then looks for an earlier kept row that isSameItem accepts. For
            // example, quantities 2 and 3 at unit price 10 become quantity 5 and amount 50, and
            // serials are joined with a comma. Child and deleted rows are appended after all
            // merged rows, in their original order.
            val mergedIInvoiceDetails = if (printSetting.hasOptions(ReceiptField.MERGE_ITEM)) {
                val result = mutableListOf<SAInvoiceDetail>()
                val combos = mutableListOf<SAInvoiceDetail>()
                invoiceDetails.forEach { d ->
                    val isMergeDetail =
                        d.hasNoParentID() && d.editMode != EditMode.DELETE.value

                    if(isMergeDetail) {
                        if(!d.modelID.isNullOrEmpty()) {
                            d.inventoryItemName = d.modelName
                            d.sKUCode = d.modelSKUCode
                        }


                        val detail = result.firstOrNull {
                            isSameItem(printSetting, it, d)
                        }

                        if (detail != null) {
                            // A null quantity counts as 1 on either side. The amount is recomputed
                            // from the merged quantity and the unit price rather than summed.
                            detail.quantity = NumberFormatter.orDefault(detail.quantity, 1.0) + NumberFormatter.orDefault(d.quantity, 1.0)
                            detail.amount = NumberFormatter.orDefault(detail.quantity, 1.0) * NumberFormatter.orDefault(detail.unitPrice, 0.0)

                            d.serials?.let { serial ->
                                if (serial.isNotEmpty() && !detail.serials.isNullOrEmpty()) {
                                    detail.serials = "${detail.serials},$serial"
                                } else if (serial.isNotEmpty()) {
                                    detail.serials = serial
                                }
                            }

                        } else {
                            result.add(d)
                        }
                    }else {
                        combos.add(d)
                    }
                }

                result.addAll(combos)
                result
            } else {
                invoiceDetails.toMutableList()
            }

            // The sections must run in this order because they append to the same list. The amount
            // section receives the merged rows, so its sums use merged quantities and amounts.
            addHeaderLines(items, dataCopy.printSetting, dataCopy.saInvoice, dataCopy.paymentList);
            addInvoiceDetails(items, mergedIInvoiceDetails)
            addAmountLines(items, dataCopy.printSetting, dataCopy.saInvoice, mergedIInvoiceDetails, dataCopy.paymentList, data.saInvoiceCoupon, customerDebtInfo, data.ecomMapping, data.order)
            addPointLines(items, dataCopy.saInvoice)
            addFooterLines(items, dataCopy.printSetting);

            return  items;
        }
        catch (e: Exception) {
            ExceptionLogger.logException(e);
        }
        return listOf();
    }

     /**
      * Adds the column header, then one numbered wrapper per top-level, non-deleted row, starting
      * at 1. Each wrapper's children are taken from every row whose parentID equals that row's
      * refDetailID.
      */
     fun addInvoiceDetails(items: ArrayList<Any>, rows: List<SAInvoiceDetail>) {
           items.add(DefaultHeader)
            var stt = 0;
            rows.forEach { item ->
                if(item.hasNoParentID() && item.editMode != EditMode.DELETE.value) {
                    val itemWrapper = SAInvoiceDetailWrapper();
                    stt++;
                    itemWrapper.stt = stt;
                    itemWrapper.invoiceDetail = item;
                    itemWrapper.listChildInCombo = ArrayList(rows.filter {p->p.parentID == item.refDetailID });
                    items.add(itemWrapper);
                }
            }

            // Only the final wrapper is flagged as lastItem. With no eligible rows the list ends
            // with the header, so nothing is flagged.
            if(items.lastOrNull() is SAInvoiceDetailWrapper) {
                (items.lastOrNull() as SAInvoiceDetailWrapper).lastItem = true;
            }



    }

    /**
     * K80 gets the alternate renderer, while K58 and any other template get the default one.
     * setData is called before returning, so the caller receives a renderer already holding the
     * data and debt info.
     */
    fun createTemplatePrinter(activity: Activity, data: PrintData, customerDebtInfo: CustomerDebtInfo?) : InvoiceRenderer {

    val creator: InvoiceRenderer = when (data.printSetting.printTemplate) {
            PrintTemplate.K58 -> InvoiceRenderers(activity)
            PrintTemplate.K80 -> AlternateInvoiceRenderers(activity)
            else -> InvoiceRenderers(activity)
        }

        creator.setData(data, customerDebtInfo)

        return creator

    }

    /**
     * Sums quantities of top-level ITEM rows only, counting a null quantity as zero, so return
     * rows and combo children are excluded; an empty list gives 0.0.
     */
    fun sumItemQuantity(list: List<SAInvoiceDetail>): Double {
        var totalQuantity = 0.0;
        list.forEach { invoiceItem ->
            if(invoiceItem.refDetailType == ItemType.ITEM.value && invoiceItem.hasNoParentID()) {
                totalQuantity += invoiceItem.quantity ?: 0.0;
            }
        }

        return totalQuantity;
    }


    /**
     * The refDetailIDs must differ, so a row never matches itself. modelID, unitPrice and
     * refDetailType must all agree, and a row without a model never matches. Lot and expiry are
     * compared only when the LOT option is printed, and canMergeDetails has the final say.
     */
    fun isSameItem(setting: PrintSetting, itemA : SAInvoiceDetail, itemB: SAInvoiceDetail) : Boolean {
     // Both IDs are compared ignoring case. Because && short-circuits, canMergeDetails is called
     // only after every cheaper check has passed.
     return  !itemA.refDetailID.equals(itemB.refDetailID, ignoreCase = true)
             && !itemA.modelID.isNullOrEmpty() && itemA.modelID.equals(itemB.modelID, ignoreCase = true)
             && itemA.unitPrice ==  itemB.unitPrice
             && itemA.refDetailType == itemB.refDetailType
             && (if(setting.hasOptions(ReceiptField.LOT)) (itemA.lotID == itemB.lotID && itemA.expiryDate == itemB.expiryDate) else (true))
             && SAInvoiceBL.getInstance().canMergeDetails(itemA, itemB);
    }
}
