/*
 * Captures the nullable PromotionWrapperForConsultant type so Gson can deserialize into it.
 */
package app.component

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.model.PromotionWrapperForConsultant

class PromotionWrapperTypeToken : TypeToken<PromotionWrapperForConsultant?>()
