/*
 * Receives the result of JavaScript evaluated in the survey WebView and passes it to
 * MISACommon.reserved, tagged SURVEYContentDetail.
 */
package vn.com.cyretro.mshopsalephone.view.main.survey

import android.webkit.ValueCallback
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

object ContentDetailCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        MISACommon.reserved("SURVEYContentDetail", value)
    }
}
