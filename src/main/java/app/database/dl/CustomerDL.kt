package app.database.dl

import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import java.util.Locale

class CustomerDL: BaseDL() {
    /**
     * Lấy tất cả khách hàng
     */
    fun getAllCustomers(): MutableList<Customer> {
        return baseDao.excuteDataTable( STORE_PROC_SELECT_ALL_CUSTOMER,
                    mutableListOf(),
                    Customer::class.java
                )
    }
    /**
     * Lấy ra tất cả các nhóm khách hàng
     */
    fun getAllCustomerCategories(): MutableList<CustomerCategory>{
        return baseDao.excuteDataTable( STORE_PROC_SELECT_ALL_CUSTOMER_CATEGORY,
            mutableListOf(),
            CustomerCategory::class.java
        )
    }

    /**
     * Lấy ra tất cả các cấp độ khách hàng
     */
    fun getAllMemberLevels(): MutableList<MemberLevel>{
        return baseDao.excuteDataTable( STORE_PROC_SELECT_ALL_MEMBER_LEVEL,
            mutableListOf(),
            MemberLevel::class.java
        )
    }

    /**
     * Lấy khách hàng theo ID
     * @param customerID
     */
    fun getCustomerById(
        customerID: String
    ): Customer? {
        // The first row is returned, or null when no customer has this ID. The constant's value
        // names the by-ID proc.
        return baseDao.excuteDataTable(
            STORE_PROC_SELECT_CUST_BY_PHONE,
            arrayListOf(customerID),
            Customer::class.java
        ).firstOrNull()
    }

    /**
     * Lấy khách hàng bằng số điện thoại
     * @param phoneNumber số điện thoại
     */
    fun getCustomerByPhoneNumber(phoneNumber: String): Customer?{
        // Only the first matching row is returned; null when no customer has this phone number.
        return baseDao.excuteDataTable(STORE_PROC_GET_CUST_BY_PHONE,
            arrayListOf(phoneNumber),
            Customer::class.java
            ).firstOrNull()
    }

    /**
     * Lấy khách hàng theo key word
     * @param keyword string
     * @param pageSize int
     * @param pageIndex int
     */
    @Throws(Exception::class)
    fun getCustomersPaging(keyword: String, pageSize: Int, pageIndex: Int) : MutableList<Customer>{

        val params = mutableListOf<String>()

        var key : String = keyword
        // Diacritics are stripped and surrounding spaces trimmed, so the keyword is compared as
        // accent-free text.
        key = StringUtils.removeDiacritics(key).trim()

        // Lowercasing follows the device's default locale.
        val lowerKeyword =  key.toLowerCase(Locale.getDefault())

        params.add(lowerKeyword)

        val pageSize1 = pageSize
        // Rows to skip for a zero-based page index, e.g. pageIndex 2 with pageSize 20 gives offset
        // 40.
        val offSet = pageIndex * pageSize1

        // Parameters are positional and must stay in the order keyword, page size, offset.
        params.add(pageSize.toString())

        params.add(offSet.toString())

        return baseDao.excuteDataTable(STORE_PROC_GET_LIST_CUST_PAGING,
                         params,
                         Customer::class.java)
    }
    companion object {
        /**
         * Proc lấy khách hàng theo số điện thoại
         */
        private const val STORE_PROC_GET_CUST_BY_PHONE = "dbo.Proc_GetCustomerByPhoneNumber"

        /**
         * Proc lấy khách hàng theo PAGING
         * Thứ tự tham số (string keyword, int pageSize, int offset)
         */
        private const val STORE_PROC_GET_LIST_CUST_PAGING = "dbo.Proc_GetListCustomerPaging"

        /**
         * Proc lấy tất cả khách hàng
         */
        private const val STORE_PROC_SELECT_ALL_CUSTOMER = "dbo.Proc_GetAllCustomer"


        /**
         * Proc lấy ra nhóm khách hàng
         */
        private const val STORE_PROC_SELECT_ALL_CUSTOMER_CATEGORY = "dbo.Proc_SelectCustomerCategory"

        /**
         * Proc lấy ra cấp độ khách hàng
         */
        private const val STORE_PROC_SELECT_ALL_MEMBER_LEVEL = "dbo.Proc_SelectMemberLevel"

        /**
         * Proc lấy khách hàng theo ID
         */
        private const val STORE_PROC_SELECT_CUST_BY_PHONE = "dbo.Proc_SelectCustomer_ByID"


        /**
         * Tạo một thể hiện duy nhất của CustomerDL
         */
        private var instance: CustomerDL? = null

        /**
         * Created on the first call and reused for every later call.
         */
        fun getInstance(): CustomerDL {
            if (instance == null) {
                instance = CustomerDL()
            }
            return instance as CustomerDL
        }

    }
}
