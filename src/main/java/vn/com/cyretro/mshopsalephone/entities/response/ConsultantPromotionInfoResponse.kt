package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.WorkingPromotion

/**
 * Maps only Data; any status fields in the body are not kept.
 */
class ConsultantPromotionInfoResponse {
    var Data: WorkingPromotion? = null
}
