package vn.com.cyretro.mshopsalephone.enums

/**
 * The codes are strings, not Ints, so compare them as text against "1" to "3".
 */
enum class ApprovalPolicy(val value: String) {
    ALLOW("1"),            // Cho phép phát sinh chứng từ bình thường
    MANAGER_CONFIRM("2"),  // Cho phép nhưng cần xin duyệt từ người quản lý
    NOT_ALLOW("3")         // Không được phép phát sinh chứng từ
}
