/*
 * Supplies customer search results one page at a time for a keyword.
 */
package app.customer.search

import vn.com.cyretro.mshopsalephone.entities.model.Customer

interface CustomerRepository {
    fun searchCustomers(
        keyword: String,
        pageSize: Int,
        page: Int
    ): List<Customer>
}
