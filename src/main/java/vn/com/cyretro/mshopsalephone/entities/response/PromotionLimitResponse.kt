package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Response trả về thông tin về hạn chế khuyến mãi theo dịch vụ
 */
class PromotionLimitResponse {
    /**
     * Thông tin về hạn chế khuyến mãi theo dịch vụ
     */
    var Data: PromotionLimitInfo? = null
    /**
     * Thành công
     */
    var Success: Boolean = false
}
