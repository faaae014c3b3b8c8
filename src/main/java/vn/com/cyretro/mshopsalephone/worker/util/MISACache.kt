package vn.com.cyretro.mshopsalephone.worker.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.ui.salesetting.SaleSettings
import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.fromJson
import java.util.Date
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject

/**
 * Class đọc ghi cache
 */
class MISACache private constructor() {

    // Thông tin đối tượng đọc ghi file sharePred
    private val prefKeyName = "Pref_Common_Cached"
    /**
     * Stored in one private preferences file, so every key below shares this namespace and
     * clearAll wipes all of them.
     */
    private var sharedPreferences: SharedPreferences =
        MyApplication.appContext.getSharedPreferences(
            prefKeyName,
            Context.MODE_PRIVATE
        )
    /**
     * One editor is kept for the object's whole life. Every writer calls commit() right after, so
     * each change is written to disk on the calling thread before the call returns.
     */
    private var editor: SharedPreferences.Editor =
        sharedPreferences.edit()

    companion object {

        /**
         * Biến đối tượng static dùng singleton: created when the class is first used, so every
         * caller shares the same preferences file and editor.
         */
        @JvmField
        val instance: MISACache = MISACache()

        /**
         * Lấy instance
         */
        @JvmStatic
        fun getInstance(): MISACache = instance

    }

    /**
     * Kiểm tra đã dùng vân tay chưa
     * @return
     */
    fun isFingerPrintUsed(): Boolean {
        // The key is per user: "USE_FINGER_PRINT_KEY" + userId. With no login object, an empty
        // userId or any exception, this returns false.
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                return MISACache.getInstance()
                    .getBoolean("USE_FINGER_PRINT_KEY" + loginObject.userId, false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return false
    }

    /**
     * Kiểm tra xem user đã có thiết lập mã bảo vệ hay chưa
     * @return
     */
    fun hasPassCode(): Boolean {
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty()) {
                val passCode: String? =
                    MISACache.getInstance()
                        .getString("PassCodeKey" + loginObject.userId, "")
                // An empty stored string counts as having no passcode, the same as a missing key.
                return !MISACommon.isEmptyString(passCode)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return false
    }

    /**
     * Kiểm tra xem cảnh báo của thanh toán khi nhận hàng đã được mở chưa
     * @return
     */
    fun isCodWarningEnabled(): Boolean {
        // A missing key means the warning is on. A read failure also falls back to true.
        return try {
            getBoolean("KEY_WARNING_COD", true)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            true
        }
        // Trả về mặc định mở
    }

    /**
     * Lưu 1 object vào file sharePref
     * @param key
     * @param object
     */
    fun putObject(key: String?, `object`: Any?) {
        // The object is stored as a JSON string and read back through the matching typed getter.
        val ser = GsonHelper.gson.toJson(`object`)
        putString(key, ser)
    }

    /**
     * Lưu 1 giá trị Boolean vào file sharePref
     * @param key
     * @param value
     */
    fun putBoolean(key: String?, value: Boolean) {
        if (key == null) return
        editor.putBoolean(key, value)
        editor.commit()
    }

    /**
     * Lưu 1 giá trị Int vào file sharePref
     * @param key
     * @param value
     */
    fun putInt(key: String?, value: Int) {
        if (key == null) return
        editor.putInt(key, value)
        editor.commit()
    }

    /**
     * Lưu 1 giá trị String vào file sharePref
     * @param key
     * @param value
     */
    fun putString(key: String?, value: String?) {
        if (key == null) return
        // A null value leaves the key with no stored value, so getString then returns its default.
        if (value == null) editor.remove(key)
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * Xóa category trong màn chức năng bán hàng được chọn trước đó
     */
    fun removeSaleCategorySelected() {
        // Only this key is cleared. The other cached screen state is kept.
        editor.remove("CACHE_CATEGORY_SELECTED")
        editor.commit()
    }

    /**
     * Xóa dữ liệu bộ lọc đang áp dụng ở màn hình tổng quan
     */
    fun removeHomeFilterData() {
        editor.remove("Cache_HOME_FILTER_DATA")
        editor.commit()
    }
    /**
     * Set đã dùng vân tay hay chưa
     * @param value
     */
    fun setFingerPrintUsed(value: Boolean) {
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                MISACache.getInstance().putBoolean("USE_FINGER_PRINT_KEY" + loginObject.userId, value)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Nhận biết lần đầu vào app
     */
    fun setInstallFirstApp(value: Boolean) {
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                MISACache.getInstance().putBoolean("INSTALL_FIRST_APP" + loginObject.userId, value)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }
    /**
     * Whether completing a delivery with a declared value above the insured limit warns first; on
     * until the user turns it off in the warning.
     */
    fun isShowInsuranceWarning(): Boolean = getBoolean("KEY_SHOW_INSURANCE_WARNING", true)

    fun setShowInsuranceWarning(value: Boolean) {
        putBoolean("KEY_SHOW_INSURANCE_WARNING", value)
    }

    /**
     * Set cho phép đăng nhập bằng vân tay
     * @param value
     */
    fun setLoginWithFingerPrint(value: Boolean) {
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                MISACache.getInstance()
                    .putBoolean("LOGIN_WITH_FINGER_PRINT_KEY" + loginObject.userId, value)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Set Passcode
     * @param passCode
     */
    fun setPassCode(passCode: String?) {
        try {
            val loginObject = getLoginObject()
            // With no user, or an empty userId, nothing is stored. A null passCode clears the
            // user's passcode through putString.
            if (!TextUtils.isEmpty(loginObject?.userId))
                MISACache.getInstance().putString("PassCodeKey" + loginObject?.userId, passCode)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Gán cờ thanh toán khi nhận hàng
     * @param on
     */
    fun setCod(on: Boolean) {
        try {
            putBoolean("KEY_COD", on)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lưu trạng thái tách dòng hàng
     * @param value Nếu truyền giá trị `null` thì xóa giá trị hiện tại
     */
    fun setLogoutKeySplitItem(value: Boolean?) {
        try {
            // A null value deletes the key, so isLogoutKeySplitItem returns its default of false.
            if (value != null)
                MISACache.getInstance().putBoolean("PREFIX_LOGOUTKEY_SPLIT_ITEM", value)
            else
                MISACache.getInstance().removeKey("PREFIX_LOGOUTKEY_SPLIT_ITEM")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lưu bộ lọc đang áp dụng ở màn hình tổng quan
     * @param homeFilterData
     */
    fun setHomeFilterData(homeFilterData: HomeFilterData?) {
        val ser: String =
                GsonHelper.gson.toJson(homeFilterData)
        putString("Cache_HOME_FILTER_DATA", ser)
    }

    /**
     * Lưu đầu mục hàng trong lần chọn hàng gần nhất của user trước đó
     * @param isOrderedInStock
     */
    fun setInventoryItemOrderedInStock(isOrderedInStock: Boolean) {
        putBoolean("KEY_INVENTORY_ITEM_ORDERED_IN_STOCK", isOrderedInStock)
    }

    /**
     * Set ngay gan nhat khi backup file log
     * @param lastDate
     */
    fun setLastBackupDbDate(lastDate: Date?) {
        // This pattern must match the one used in getLastBackupDbDate, or the stored text will not
        // parse back.
        putString(
            "PREF_LAST_DATE_BACKUP_DB_LOG",
            DateFormatter.format(lastDate, "yyyy-MM-dd HH:mm:ss")
        )
    }

    /**
     * Lưu cách không hiển thị lại cặp giá trị tồn kho âm lên tối đa lần nữa đối với user hiện tại khi sửa trên trang chủ
     * @param value Nếu truyền giá trị `null` thì hiểu là xóa giá trị hiện tại
     */
    fun setShowItemAmountWarningAgain(value: Boolean?) {
        try {
            if (value != null) {
                // With no logged-in user the suffix is "", so every session without a user shares
                // the bare-prefix key.
                val key =
                    "PREFIX_LOGOUTKEY_NOT_SHOW_ITEM_AMOUNT_WARNING_AGAIN" + (getLoginObject()?.userId
                        ?: "")
                putBoolean(key, value)
            } else {
                val userId = getLoginObject()?.userId
                removeKey(
                    "PREFIX_LOGOUTKEY_NOT_SHOW_ITEM_AMOUNT_WARNING_AGAIN" + (userId ?: "")
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lưu cài đặt bán hàng
     * @param saleSettings
     */
    fun setSaleSetting(saleSettings: SaleSettings?) {
        val ser: String =
            GsonHelper.gson.toJson(saleSettings)
        putString("CACHE_SALE_SETTING", ser)
    }

    /**
     * Gán trạng thái cảnh báo của thanh toán khi nhận hàng (true nếu cho [.isCodWarningEnabled] trả về true)
     * @param warning
     */
    fun setWarningCod(warning: Boolean) {
        try {
            putBoolean("KEY_WARNING_COD", warning)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hàm xóa 1 khóa ở file sharePef
     * @param key
     */
    fun removeKey(key: String?) {
        editor.remove(key)
        editor.commit()
    }

    /**
     * Hàm xóa toàn bộ dữ liệu trong file sharePref
     */
    fun clearAll() {
        // This also removes "Cache_LoginObject", so every per-user getter returns its default
        // until the next login is cached.
        editor.clear()
        editor.commit()
    }

    /**
     * Hàm xóa các khóa ở file sharePef theo tiền tố
     * @param prefix
     */
    fun removeKeysWithPrefix(prefix: String) {
        // Each matching key is removed with its own commit, so N matches cost N disk writes.
        for (key in sharedPreferences.all.keys) {
            if (key.startsWith(prefix)) removeKey(key)
        }
    }

    /**
     * Xóa key
     */
    fun removeFingerPrintUsed() {
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                MISACache.getInstance().removeKey("USE_FINGER_PRINT_KEY" + loginObject.userId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Xoa user có cho phép đăng nhập bằng vân tay
     */
    fun removeLoginWithFingerPrint() {
        try {
            val loginObject = getLoginObject()
            if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                MISACache.getInstance()
                    .removeKey("LOGIN_WITH_FINGER_PRINT_KEY" + loginObject.userId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Xóa pass code
     */
    fun removePassCode() {
        try {
            val loginObject = getLoginObject()
            // No userId check is done here. With no login object the key becomes
            // "PassCodeKeynull", so no user's passcode is removed.
            MISACache.getInstance().removeKey("PassCodeKey" + loginObject?.userId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lấy trạng thái tách dòng hàng
     */
    fun isLogoutKeySplitItem(): Boolean {

        return try {
            MISACache.getInstance().getBoolean("PREFIX_LOGOUTKEY_SPLIT_ITEM", false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            false
        }
    }
    /**
     * Lấy giá trị Boolean từ file sharePref
     * @param key
     * @param defaultValue
     */
    fun getBoolean(
        key: String?,
        defaultValue: Boolean = false
    ): Boolean {
        // A key stored with another type makes the preferences read throw. That is why the getters
        // above wrap these calls in try/catch.
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * Lấy bộ lọc đang áp dụng ở màn hình tổng quan
     * @return
     */
    fun getHomeFilterData(): HomeFilterData? {
        val ser = getString("Cache_HOME_FILTER_DATA")
        return if (ser != null)
            GsonHelper.gson.fromJson(ser)
        else
            null
    }

    /**
     * Lấy giá trị Int từ file sharePref
     * @param key
     * @param defaultValue
     */
    fun getInt(
        key: String?,
        defaultValue: Int = -1
    ): Int {
        // -1 is the "not set" value for callers that pass no default.
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * Lấy thời điểm cuối cùng thực hiện backup db
     * @return
     */
    fun getLastBackupDbDate(): Date? {
        val date = getString("PREF_LAST_DATE_BACKUP_DB_LOG")
        return if (date != null) DateFormatter
            .parse(date, "yyyy-MM-dd HH:mm:ss") else null
    }
    /**
     * Lấy thông tin đăng nhập từ file sharePref
     */
    fun getLoginObject(): ResponseLoginObject? {
        // Every per-user key in this class is built from the userId cached here. Without it, those
        // getters return their defaults.
        val ser = getString("Cache_LoginObject")
        return if (ser != null)
            GsonHelper.gson.fromJson(ser)
        else
            null
    }

    /** Same as getLoginObject(), for the callers that read it as a property. */
    val loginObject: ResponseLoginObject?
        @JvmName("loginObjectValue") get() = getLoginObject()

    /**
     * Lấy mã bảo vệ của user hiện tại
     */
    val passCode: String?
        get() {
            try {
                val loginObject = getLoginObject()
                // Returns "" when a user exists but has no passcode stored, and null when there is
                // no user.
                return if (!TextUtils.isEmpty(loginObject?.userId))
                    return MISACache.getInstance()
                        .getString("PassCodeKey" + loginObject?.userId, "")
                else
                    null
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return null
        }

    /**
     * Lấy wrapper chứa cài đặt cho màn bán hàng
     * @return Đối tượng cài đặt, đảm bảo cho value trả về đã có giá trị
     */
    fun getSaleSetting(): SaleSettings {
        // When nothing is stored, a new default SaleSettings is returned, so callers get a
        // non-null value for a missing key.
        val ser = getString("CACHE_SALE_SETTING")
        return if (ser != null) {
            GsonHelper.gson.fromJson(ser)
        } else SaleSettings()
    }

    /**
     * Lấy giá trị String từ file sharePref
     * @param key
     * @param defaultValue
     */
    fun getString(
        key: String?,
        defaultValue: String? = null
    ): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    /**
     * Cho biết trạng thái thanh toán khi nhận hàng
     * @return
     */
    val isCod: Boolean
         get() {
            return try {
                // A missing key counts as cash on delivery being on.
                getBoolean("KEY_COD", true)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                true
            }

            // Trả về mặc định của thanh toán khi nhận hàng
        }

    /**
     * Kiểm tra có phải lần đầu vào app không
     * @return
     */
    val isInstallFirstApp: Boolean
        get() {
            try {
                val loginObject = getLoginObject()
                if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                    return MISACache.getInstance()
                        .getBoolean("INSTALL_FIRST_APP" + loginObject.userId, false)
            } catch (e: Exception) {
                MISACommon.logException(e)
            }
            return false
        }

    /**
     * Kiểm tra có cho phép đăng nhập bằng vân tay không
     * @return
     */
    fun isLoginWithFingerPrint(): Boolean {
            try {
                val loginObject = getLoginObject()
                if (loginObject?.userId != null && loginObject.userId!!.isNotEmpty())
                    return MISACache.getInstance()
                        .getBoolean("LOGIN_WITH_FINGER_PRINT_KEY" + loginObject.userId, false)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return false
        }

    /**
     * Lấy trạng thái đầu mục hàng ở lần chọn hàng gần nhất của user trước đó
     * @return
     */
    fun isInventoryItemOrderedInStock(): Boolean {
            return getBoolean("KEY_INVENTORY_ITEM_ORDERED_IN_STOCK", false)
        }

    /**
     * Có hiển thị thông báo cảnh báo mỗi khi cặp giá trị tồn kho âm lên tối đa đối với user hiện tại khi sửa trên trang chủ không, mặc định sẽ hiện
     * @return
     */
    fun shouldShowItemAmountWarning(): Boolean {
        try {
            // The suffix is "" when no user is logged in, matching the key written by
            // setShowItemAmountWarningAgain. A missing key means the warning is shown.
            val hideInThisLifeCycle: Boolean = getBoolean(
                "PREFIX_LOGOUTKEY_NOT_SHOW_ITEM_AMOUNT_WARNING_AGAIN" + (getLoginObject()?.userId
                    ?: ""), false
            )
            return !hideInThisLifeCycle
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return true
    }
}
