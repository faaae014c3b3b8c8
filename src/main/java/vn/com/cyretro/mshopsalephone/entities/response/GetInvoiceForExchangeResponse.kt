package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.SummaryData

class GetInvoiceForExchangeResponse {
    var Code: Int = 0
    /**
     * Data is nullable while Code and Total default to zero, so a missing list reads as null.
     */
    var Data: List<SASollaLio>? = null
    var Success: Boolean = false
    var SummaryData: SummaryData ?= null
    var Total: Int = 0
}
