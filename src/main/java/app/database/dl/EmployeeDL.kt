package app.database.dl

import vn.com.cyretro.mshopsalephone.entities.model.Employee

class EmployeeDL: BaseDL() {

    /**
     * Lấy ra toàn bộ danh sách nhân viên có quyền sử dụng desktop
     */
    fun getEmployeesHasDesktopRole(): MutableList<Employee> {
        return baseDao.excuteDataTable(STORE_PROC_GET_EMPLOYEES_HAS_DESKTOP_ROLE,
                    mutableListOf(),
                    Employee::class.java
                )
    }

    /**
     * Lấy ra toàn bộ danh sách nhân viên
     */
    fun getAllEmployees(): MutableList<Employee> {
        return baseDao.excuteDataTable(STORE_PROC_GET_ALL_EMPLOYEES,
            mutableListOf(),
            Employee::class.java
        )
    }


    /**
     * Lấy danh sách nhân viên bán hàng theo trang
     * @param keyword từ khoá tìm kiếm
     * @param pageSize số bản ghi mỗi trang
     * @param pageIndex chỉ số trang
     */
    @Throws(Exception::class)
    fun getSalesEmployeesPaging(keyword: String, pageSize: Int, pageIndex: Int): MutableList<Employee>{
        val employeeCode = keyword
        val pSize = pageSize
        // Zero-based page index, e.g. pageIndex 3 with pageSize 10 gives offset 30.
        val offSet = pageIndex * pageSize

        val params = mutableListOf<String>()
        // The keyword is passed as given, with no trimming, accent removal or lowercasing.
        // Parameters stay in the order keyword, page size, offset.
        params.add(employeeCode)
        params.add(pSize.toString())
        params.add(offSet.toString())

        return baseDao.excuteDataTable( STORE_PROC_GET_EMPLOYEE_PAGING,
            params,
            Employee::class.java)
    }
    companion object {

        /**
         * Lấy ra toàn bộ danh sách nhân viên paging
         */
        private const val STORE_PROC_GET_EMPLOYEE_PAGING = "dbo.Proc_GetListSalesEmployeePaging"

        /**
         * Lấy toàn bộ danh sách nhân viên
         */
        private const val STORE_PROC_GET_ALL_EMPLOYEES = "dbo.Proc_GetAllEmployee"

        /**
         * Lấy ra toàn bộ danh sách nhân viên có quyền sử dụng desktop
         */
        private const val STORE_PROC_GET_EMPLOYEES_HAS_DESKTOP_ROLE = "dbo.Proc_GetEmployeeHasDesktopRole"

    }
}
