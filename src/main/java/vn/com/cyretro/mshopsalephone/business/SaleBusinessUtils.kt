package vn.com.cyretro.mshopsalephone.business

import app.util.ResourceUtils
import app.util.StringUtils
import java.util.Calendar
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.request.LocationDetail
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Các hàm tiện ích không trạng thái dùng chung cho nghiệp vụ bán hàng.
 */
object SaleBusinessUtils {
    /** This object itself, for callers that reach it as `SaleBusinessUtils.instance`. */
    @JvmField
    val instance: SaleBusinessUtils = this

    /**
     * Ghép địa chỉ đầy đủ từ các thành phần có thể null/rỗng.
     * Thứ tự: street → ward → village → district → city.
     */
    fun formatAddressParts(
        street: String?,
        ward: String?,
        city: String?,
        district: String?,
        village: String?
    ): String {
        // Parts are appended in the order street, ward, village, district, city, which differs
        // from the parameter order (city comes before district there). Each non-empty part after
        // the street is preceded by ", ".
        var result = ""
        if (!street.isNullOrEmpty()) result += street
        if (!ward.isNullOrEmpty()) result = "$result, $ward"
        if (!village.isNullOrEmpty()) result = "$result, $village"
        if (!district.isNullOrEmpty()) result = "$result, $district"
        if (!city.isNullOrEmpty()) result = "$result, $city"
        return result
    }

    /** Tương đương formatAddressParts nhưng đọc trực tiếp từ field của Customer. */
    fun buildCustomerAddress(customer: Customer): String {
        // A separator is added only once something has been appended, so the result never starts
        // with ", ". All fields empty gives "".
        var result = ""
        if (!customer.address.isNullOrEmpty()) result += customer.address
        if (!customer.exportVillage.isNullOrEmpty()) {
            if (result.isNotEmpty()) result += ", "
            result += customer.exportVillage
        }
        if (!customer.exportDistrict.isNullOrEmpty()) {
            if (result.isNotEmpty()) result += ", "
            result += customer.exportDistrict
        }
        if (!customer.exportProvince.isNullOrEmpty()) {
            if (result.isNotEmpty()) result += ", "
            result += customer.exportProvince
        }
        return result
    }

    /**
     * Chuyển số phút từ 0h sang chuỗi giờ theo `pattern`, định dạng theo múi giờ GMT.
     */
    fun formatTimeOfDay(
        minutesFromMidnight: Int,
        pattern: String
    ): String {
        // For example, 570 minutes gives hour 9 and minute 30. Only the hour and minute are set,
        // and the output is formatted in GMT.
        val hour = minutesFromMidnight / 60
        val minute = minutesFromMidnight % 60
        val formatter = DateFormatter
        val calendar: Calendar = formatter.getCalendar(false)
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        return formatter.formatDateInZone(calendar.time, pattern, "GMT") ?: ""
    }

    /**
     * Convert Branch → LocationDetail.
     * Thiếu mã thì dùng "00000000-0000-0000-0000-000000000000".
     */
    fun toLocationDetail(branch: Branch?): LocationDetail {
        // Each code falls back to the all-zero GUID on its own. A null branch gets the fallback
        // for all three.
        val location = LocationDetail()
        location.districtId =
            branch?.districtCode ?: "00000000-0000-0000-0000-000000000000"
        location.wardId =
            branch?.wardOrCommuneCode ?: "00000000-0000-0000-0000-000000000000"
        location.provinceId =
            branch?.provinceOrCityCode ?: "00000000-0000-0000-0000-000000000000"
        return location
    }

    /**
     * Convert SAInvoice → DeliveryDepositInfoOld.
     */
    fun toDeliveryDepositInfo(invoice: SAInvoice): DeliveryDepositInfoOld {
        val deliveryDepositInfoOld = DeliveryDepositInfoOld()
        deliveryDepositInfoOld.depositAmountOld = invoice.depositAmount
        deliveryDepositInfoOld.recipientIDOld = invoice.recipientID
        deliveryDepositInfoOld.recipientNameOld = invoice.recipientName
        deliveryDepositInfoOld.recipientTelOld = invoice.recipientTel
        deliveryDepositInfoOld.depositRefType = invoice.depositRefType
        return deliveryDepositInfoOld
    }

    /** Ghép tên với ngày dạng dd/MM/yyyy nếu có ngày. */
    fun formatNameWithDate(name: String?, date: Date?): String? {
        // With no date, the name is returned as is, and may be null. With a date, a null name
        // becomes empty, so the result starts with a space before the parenthesis.
        var valueStr = name
        if (date != null) {
            valueStr = "${StringUtils.nullToEmpty(name)} (${DateFormatter.formatDate(date, "dd/MM/yyyy")})"
        }
        return valueStr
    }

    /** Default deliveryDate = nếu bây giờ < 19h thì hôm nay, không thì + 1 ngày. */
    fun getDefaultDeliveryDate(): Date {
        // At exactly 19:00 the hour is 19, so the date moves to tomorrow. The current time of day
        // is kept, and Calendar.add rolls over month and year ends.
        val calendarNow = Calendar.getInstance()
        val hour = calendarNow.get(Calendar.HOUR_OF_DAY)
        return if (hour < 19) {
            calendarNow.time
        } else {
            calendarNow.add(Calendar.DAY_OF_MONTH, 1)
            calendarNow.time
        }
    }

    /**
     * Cảnh báo thiếu thông tin chi nhánh.
     * Trả "" nếu đủ, hoặc chuỗi message nếu thiếu.
     */
    fun getBranchAddressWarning(branch: Branch?): String {
        // A null branch counts as missing everything. The phone label comes first, then the city,
        // district and ward labels in that order. Both wrapper strings are added only when
        // something is missing, so "" means complete.
        var warning = ""
        if (branch?.tel.isNullOrEmpty()) {
            warning += ResourceUtils.getString(R.string.ship_info_label_phonenumber)
        }
        val list = ArrayList<String>()
        if (branch?.provinceOrCityCode.isNullOrEmpty()) {
            list.add(ResourceUtils.getString(R.string.ship_info_label_city))
        }
        if (branch?.districtCode.isNullOrEmpty()) {
            list.add(ResourceUtils.getString(R.string.ship_info_label_district))
        }
        if (branch?.wardOrCommuneCode.isNullOrEmpty()) {
            list.add(ResourceUtils.getString(R.string.ship_info_label_ward))
        }
        if (list.isNotEmpty()) {
            if (warning.isNotEmpty()) {
                warning += ", "
            }
            var joined = list.joinToString(", ")
            joined = joined.replaceFirst(joined[0], joined[0].uppercaseChar())
            warning += joined
        }
        if (warning.isNotEmpty()) {
            warning = ResourceUtils.getString(R.string.ship_info_label_validate_branch_address1) + " " + warning
            warning += " " + ResourceUtils.getString(R.string.ship_info_label_validate_branch_address2)
        }
        return warning
    }

    /** User có role cho phép tìm kiếm inventory của các store khác trong chuỗi không. */
    fun hasInventorySearchRole(): Boolean {
        try {
            val loginObject = SessionCache.getLoginObject() ?: return false
            if (loginObject.roles.isNullOrEmpty()) return false
            // Roles are a ";"-separated list, and the first qualifying role returns true. When the
            // chain-search option is off, only the system-manager and chain-store admin roles
            // qualify.
            val roles = loginObject.roles?.split(";") ?: return false
            val isAllowSearchingInventoryItemOfOtherStoreInChain =
                AppSession.getDbOptionValue().isAllowSearchingInventoryItemOfOtherStoreInChain
            for (role in roles) {
                if (role == UserRole.ADMIN_SYSTEM_MANAGER.value.toString()
                    || role == UserRole.ADMIN_CHAIN_STORE.value.toString()
                    || role == UserRole.ADMIN_SINGLE_STORE.value.toString()
                    || role == UserRole.CASHIER.value.toString()
                    || role == UserRole.CASHIER.value.toString()
                    || role == UserRole.CASHIER_EXCHANGE.value.toString()
                    || role == UserRole.SALE_EMPLOYEE.value.toString()
                ) {
                    if (!isAllowSearchingInventoryItemOfOtherStoreInChain
                        && role != UserRole.ADMIN_SYSTEM_MANAGER.value.toString()
                        && role != UserRole.ADMIN_CHAIN_STORE.value.toString()
                    ) continue
                    return true
                }
            }
        } catch (e: Exception) {
            // Any failure reading the session or options is logged and gives false.
            MISACommon.logException(e)
        }
        return false
    }

    /** Có cần cảnh báo công nợ khi mất mạng ("present customer debt on bill" bật). */
    fun isCustomerDebtWarningNeeded(): Boolean {
        // A warning is needed only when the option is on, the device is offline, and the cached
        // flag is not set.
        return if (AppSession.getDbOptionValue().isPresentCustomerDebtOnBill) {
            if (MISACommon.isNetworkConnected()) {
                false
            } else !MISACache.getInstance().getBoolean("CACHED_WARNING_DEBT_INFO", false)
        } else false
    }

    /** Gói có mã đặc biệt cần còn > 15 ngày, các gói khác cần còn > 30 ngày (LicenseBusiness). */
    fun hasEnoughLicenseTime(licenseInfo: LicenseInfo?): Boolean {
        return LicenseBusiness.hasEnoughLicenseTime(licenseInfo)
    }
}
