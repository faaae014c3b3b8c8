package app.customer.search

import app.database.dl.CustomerDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.Customer

class CustomerRemoteSource : CustomerRepository {

    override fun searchCustomers(
        query: String,
        page: Int,
        pageSize: Int
    ): List<Customer> {
        // Any failure is logged and rethrown, so callers can tell an error
        // from a search with no matches.
        try {
            return CustomerDL.getInstance()
                .getCustomersPaging(query, page, pageSize)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            throw e
        }
    }
}
