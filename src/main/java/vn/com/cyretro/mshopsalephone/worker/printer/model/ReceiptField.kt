/*
 * Lists every field a printed receipt can carry, each tagged with the Section it belongs to.
 * getText turns a field into its label from string resources, and only PAID_TIME changes its label
 * with PrinterMenu. The companion builds the field lists for debt collection, delivery and invoice
 * printing, in the order they are returned.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import app.util.ResourceUtils

/**
 * Khai báo các thuộc tính, trường thông tin có trong hóa đơn
 * Thuộc tính path để chỉ phần Header, Body, Footer
 */
enum class ReceiptField(val path: Section) {
    /**
     * path gives the part of the receipt a field is printed in: LOGO through SHOP_DESCRIPTIONS are
     * header, FOOTER_MISA and FOOTER are footer, and all the others are body.
     */
    LOGO(Section.HEADER),
    SHOP_NAME(Section.HEADER),
    SHOP_DESCRIPTIONS(Section.HEADER),
    PAID_TIME(Section.BODY),
    EMPLOYEE(Section.BODY),
    STT(Section.BODY),
    REF_NO(Section.BODY),
    DELIVERY_CODE(Section.BODY),
    CUSTOMER_NAME(Section.BODY),
    CUSTOMER_INFO(Section.BODY),
    CUSTOMER_ADDRESS(Section.BODY),
    DELIVERY_NOTE(Section.BODY),
    LOT(Section.BODY),
    SERIAL(Section.BODY),
    COMBO_ELEMENT(Section.BODY),
    TOTAL_QUANTITY(Section.BODY),
    READ_MONEY(Section.BODY),
    MERGE_ITEM(Section.BODY),
    FOOTER_MISA(Section.FOOTER),
    FOOTER(Section.FOOTER);

    /**
     * Every entry has its own branch, and because the when is an expression, adding a new entry
     * without a branch fails to compile.
     */
    fun getText(settingType: PrinterMenu = PrinterMenu.INVOICE): String {
        return when (this) {
            LOGO -> ResourceUtils.getString(R.string.print_option_logo)
            SHOP_NAME -> ResourceUtils.getString(R.string.print_option_shop_name)
            SHOP_DESCRIPTIONS -> ResourceUtils.getString(R.string.print_option_shop_descriptions)
            // PAID_TIME is labelled as paid time for invoices and as delivery time for delivery
            // slips. For debt collection its label is empty, but getCollectDebtFields never
            // reaches that case because its list leaves out PAID_TIME.
            PAID_TIME -> when (settingType) {
                PrinterMenu.INVOICE -> ResourceUtils.getString(
                    R.string.print_option_paid_time
                )

                PrinterMenu.DELIVERY -> ResourceUtils.getString(
                    R.string.print_option_delivery_time
                )

                PrinterMenu.COLLECT_DEBT -> ""
            }

            EMPLOYEE -> ResourceUtils.getString(R.string.print_option_employee)
            STT -> ResourceUtils.getString(R.string.print_option_stt)
            REF_NO -> ResourceUtils.getString(R.string.print_option_ref_no)
            CUSTOMER_NAME -> ResourceUtils.getString(R.string.print_option_customer_name)
            CUSTOMER_INFO -> ResourceUtils.getString(R.string.print_option_customer_info)
            CUSTOMER_ADDRESS -> ResourceUtils.getString(R.string.print_option_customer_address)
            DELIVERY_NOTE -> ResourceUtils.getString(R.string.print_option_delivery_note)
            LOT -> ResourceUtils.getString(R.string.print_option_lot)
            SERIAL -> ResourceUtils.getString(R.string.print_option_serial)
            COMBO_ELEMENT -> ResourceUtils.getString(R.string.print_option_combo_element)
            TOTAL_QUANTITY -> ResourceUtils.getString(R.string.print_option_total_quantity)
            MERGE_ITEM -> ResourceUtils.getString(R.string.print_option_merge_item)

            FOOTER -> ResourceUtils.getString(R.string.print_option_footer)
            FOOTER_MISA -> ResourceUtils.getString(R.string.print_option_footer_misa)
            DELIVERY_CODE -> ResourceUtils.getString(R.string.print_option_delivery_code)
            READ_MONEY -> ResourceUtils.getString(R.string.print_option_read_money)
        }
    }

    companion object {

        /**
         * Lấy danh sách các trường rút gọn để hiển thị
         */
        fun getCollectDebtFields(): List<ReceiptField> {
            // Six fields: the three header items plus REF_NO, CUSTOMER_NAME and CUSTOMER_ADDRESS,
            // with no body totals or footer.
            return listOf(
                LOGO,
                SHOP_NAME,
                SHOP_DESCRIPTIONS,
                REF_NO,
                CUSTOMER_NAME,
                CUSTOMER_ADDRESS,
            )
        }


        /**
         * Lấy danh sách các trường để hiển thị lên Thông tin giao nhận
         */
        fun getDeliveryFields(): List<ReceiptField> {
            // Fifteen fields; compared with the invoice list, it adds DELIVERY_CODE, DELIVERY_NOTE
            // and READ_MONEY and leaves out EMPLOYEE and the customer fields.
            return listOf(
                LOGO,
                SHOP_NAME,
                SHOP_DESCRIPTIONS,
                PAID_TIME,
                STT,
                DELIVERY_CODE,
                DELIVERY_NOTE,
                LOT,
                SERIAL,
                COMBO_ELEMENT,
                MERGE_ITEM,
                TOTAL_QUANTITY,
                READ_MONEY,
                FOOTER,
                FOOTER_MISA,
            )
        }

        /**
         * Lấy danh sách các trường theo loại bài in
         */
        fun getInvoiceFields(printTemplate: PrintTemplate): MutableList<ReceiptField> {
            // A new mutable list is built on each call, so callers may change it without affecting
            // later calls.
            val list = mutableListOf(
                LOGO,
                SHOP_NAME,
                SHOP_DESCRIPTIONS,
                PAID_TIME,
                EMPLOYEE,
                STT,
                CUSTOMER_INFO,
                CUSTOMER_ADDRESS,
                LOT,
                SERIAL,
                COMBO_ELEMENT,
                MERGE_ITEM,
                TOTAL_QUANTITY,
                FOOTER,
                FOOTER_MISA
            )
            // For PrintTemplate.A5, MERGE_ITEM is dropped, which leaves 14 of the 15 fields; every
            // other template keeps all 15.
            if (printTemplate == PrintTemplate.A5) {
                // A5 thì
                list.remove(MERGE_ITEM)
            }
            return list
        }

    }
}
