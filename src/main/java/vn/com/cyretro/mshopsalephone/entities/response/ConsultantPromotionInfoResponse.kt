/*
 * Holds only the Data key as a WorkingPromotion, so status keys such as Code or Success in the
 * reply are ignored here.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.WorkingPromotion

class ConsultantPromotionInfoResponse {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: WorkingPromotion? = null
}
