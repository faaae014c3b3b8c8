/*
 * Handles customer business logic: it looks up customers in the local store, fetches an invoice
 * customer's debt record from the server, and validates and creates new customers remotely. The
 * invoice overload of getCustomerDebtInfo resolves the customer id on the IO dispatcher, builds a
 * request and keeps the first record returned. addCustomer checks the name, phone, email and local
 * duplicates in that order, then fills a new Customer with audit fields and normalized phone
 * forms. It saves through the API only when the network is connected, and maps the server's error
 * fields onto AddCustomerResult. A lazily created shared instance is reached through getInstance
 * or instance.
 */
package vn.com.cyretro.mshopsalephone.business

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.dl.CustomerDL
import app.util.ExceptionLogger
import sync.model.ErrorCode
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerDebtInfoParam
import vn.com.cyretro.mshopsalephone.entities.response.AddCustomerResponse
import vn.com.cyretro.mshopsalephone.entities.response.CustomerDebtInfoResponse
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.Gender
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CustomerBL {

    /**
     * Outcome codes returned by addCustomer; value is the integer form of each outcome, with
     * SUCCESS as 0.
     */
    enum class AddCustomerResult(val value: Int) {
        SUCCESS(0),
        NOT_ENOUGH_CUSTOMER_NAME(1),
        NOT_ENOUGH_CUSTOMER_TEL(2),
        EMAIL_INVALID(3),
        PHONE_NUMBER_INVALID(4),
        PHONE_NUMBER_DUPLICATE(5),
        ERROR(6),
        NO_INTERNET(7)
    }

    /**
     * Reads through CustomerDL's shared instance, whereas the duplicate check in addCustomer
     * builds a new CustomerDL.
     */
    fun getCustomerById(customerId: String): Customer? {
        return CustomerDL.getInstance().getCustomerById(customerId)
    }

    /** Same as [getCustomerById]. */
    fun findCustomer(customerId: String): Customer? = getCustomerById(customerId)

    /**
     * Returns null when no debit customer id resolves, when the response has no records, or after
     * any exception has been logged; otherwise it returns only the first record.
     */
    suspend fun getCustomerDebtInfo(invoice: SAInvoice): CustomerDebtInfo? {
        try {
            val customerId = withContext(Dispatchers.IO) {
                SAInvoiceBL.getInstance().resolveDebitCustomerId(invoice)
            } ?: return null
            val param = GetCustomerDebtInfoParam()
            param.customerID = customerId
            // An invoice without a date is queried as of the current time.
            param.refDate = invoice.refDate ?: Date()
            param.refID = invoice.refID
            // Calls the parameter overload below, which goes straight to the API service; null
            // data is treated as an empty list.
            val data = withContext(Dispatchers.IO) {
                getCustomerDebtInfo(param)
            }.data ?: emptyList()
            val dsCongNo: List<CustomerDebtInfo> = data
            return if (dsCongNo.isNotEmpty()) {
                dsCongNo[0]
            } else null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return null
    }

    suspend fun getCustomerDebtInfo(data: GetCustomerDebtInfoParam): CustomerDebtInfoResponse {
        return ApiServiceImpl.getInstance().getCustomerDebtInfo(data)
    }

    //them khach hang
    suspend fun addCustomer(
        customerName: String?, tel: String?, email: String? = null,
        address: String? = null, exportProvince: String? = null, addressProvince: String? = null,
        exportDistrict: String? = null, addressDistrict: String? = null,
        exportVillage: String? = null, addressVillage: String? = null, categoryId: String? = null,
        dateOfBirth: Date? = null, gender: Gender = Gender.MALE,
        memberCardNo: String? = null, memberLevelId: String? = null, memberLevelName: String? = null
    ): Pair<AddCustomerResult, String?> {
        // The order of checks decides the reported result: a blank name with a null tel yields
        // NOT_ENOUGH_CUSTOMER_NAME, because the name is checked first.
        try {
            val formatCustomerName = customerName?.trim()
            // Only plain spaces are removed, so "090 123" becomes "090123"; tabs or dashes stay
            // in.
            val formatTel = tel?.replace(" ", "")
            if (formatCustomerName.isNullOrEmpty()) {
                return Pair(AddCustomerResult.NOT_ENOUGH_CUSTOMER_NAME, null)
            }
            if (formatTel.isNullOrEmpty()) {
                return Pair(AddCustomerResult.NOT_ENOUGH_CUSTOMER_TEL, null)
            }
            // A null or empty email skips validation; the email is trimmed only for matching, and
            // the untrimmed value is stored later.
            if (!email.isNullOrEmpty())
            if (!AppConstants.getEmailPattern().matcher(email.trim()).find()) {
                return Pair(AddCustomerResult.EMAIL_INVALID, null)
            }
            if (!MISACommon.isValidPhone(formatTel)) {
                return Pair(AddCustomerResult.PHONE_NUMBER_INVALID, null)
            }
            // This duplicate check uses local data and the space-stripped tel; the server can
            // still report a duplicate after the save.
            if (CustomerDL().getCustomerByPhoneNumber(formatTel) != null) {
                return Pair(AddCustomerResult.PHONE_NUMBER_DUPLICATE, null)
            }
            //add customer
            val customer = Customer()
            customer.customerID = MISACommon.generateUuid()
            customer.createdDate = Date()
            customer.modifiedDate = Date()
            // With no login session this is null, leaving both createdBy and modifiedBy null.
            val userName = SessionCache.loginObject?.userName
            customer.createdBy = userName
            customer.modifiedBy = userName
            customer.editMode = EditMode.ADD.value
            customer.gender = gender.value
            customer.memberCardNo = memberCardNo
            customer.memberLevelID = memberLevelId
            customer.memberLevelName = memberLevelName

            val phoneUtil = PhoneNumberUtil.getInstance()
            // The number is parsed with region "VN". standardTel is the national format with its
            // spaces removed, and normalizedTel is the E.164 form without "+", so "+84…" becomes
            // "84…". A parse failure is logged and leaves both unset, and the save still proceeds.
            try {
                val phoneNumber = phoneUtil.parse(formatTel, "VN")
                val standardTel =
                    phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                        .replace(" ", "")
                customer.standardTel = standardTel
                customer.normalizedTel =
                    phoneUtil.format(phoneUtil.parse(standardTel.trim(), "VN"), PhoneNumberUtil.PhoneNumberFormat.E164)
                        .replace("+", "")
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }

            customer.tel = formatTel
            customer.customerName = formatCustomerName
            // Null optional arguments leave the Customer's own default values in place.
            if (email != null) customer.email = email
            if (address != null) customer.address = address
            if (exportProvince != null) customer.exportProvince = exportProvince
            if (addressProvince != null) customer.addressProvince = addressProvince
            if (exportDistrict != null) customer.exportDistrict = exportDistrict
            if (addressDistrict != null) customer.addressDistrict = addressDistrict
            if (exportVillage != null) customer.exportVillage = exportVillage
            if (addressVillage != null) customer.addressVillage = addressVillage

            if (dateOfBirth != null) customer.birthday = dateOfBirth
            if(categoryId != null){
                customer.customerCategoryID = categoryId
            }

            // With no connection this returns NO_INTERNET and nothing is saved; this method never
            // writes the customer locally.
            return if (MISACommon.isNetworkConnected()) {
                val addCustomerRsp = ApiServiceImpl.getInstance().saveCustomer(customer)
                if (addCustomerRsp.data?.success == true && addCustomerRsp.data != null) {
                    // On success the second value is the server's pimaryKeyValue for the new
                    // record.
                    Pair(AddCustomerResult.SUCCESS, addCustomerRsp.data?.pimaryKeyValue)
                } else {
                    val errorType = addCustomerRsp.data?.errorType
                    // errorType is checked before code, so a response matching both is reported as
                    // a duplicate.
                    if (errorType != null && errorType == ErrorCode.ERROR_DUPLICATE.value) {
                        Pair(AddCustomerResult.PHONE_NUMBER_DUPLICATE, null)
                    } else {
                        val code = addCustomerRsp.data?.code
                        if (code != null && code == ErrorCode.ERROR_INVALID_PHONENUMBER.value) {
                            Pair(AddCustomerResult.PHONE_NUMBER_INVALID, null)
                        } else {
                            Pair(AddCustomerResult.ERROR, null)
                        }
                    }
                }
            } else {
                return Pair(AddCustomerResult.NO_INTERNET, null)
            }
        } catch (e: Exception) {
            // Exceptions, including those from saveCustomer, are logged and end in the ERROR
            // result.
            ExceptionLogger.logException(e)
        }
        return Pair(AddCustomerResult.ERROR, null)
    }

    companion object {
        /**
         * Holds the instance made on the first getInstance call, which later calls reuse.
         */
        private var cached: CustomerBL? = null

        fun getInstance(): CustomerBL {
            return cached ?: CustomerBL().also { cached = it }
        }

        /** Same as [getInstance]. */
        val instance: CustomerBL
            /**
             * The JVM name is renamed because this getter would otherwise be called getInstance
             * and clash with the method above.
             */
            @JvmName("instanceValue") get() = getInstance()
    }
}
