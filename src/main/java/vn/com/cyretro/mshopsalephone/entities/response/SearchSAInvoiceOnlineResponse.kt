package vn.com.cyretro.mshopsalephone.entities.response

class SearchSAInvoiceOnlineResponse {
    /**
     * Data stays null until assigned, so readers must null-check it.
     */
    var Data: DataSearchSAInvoiceOnlineResult? = null
}
