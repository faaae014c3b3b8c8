/*
 * Pairs a customer with its SAInvoiceDebit list. Both default to new empty objects rather than
 * null, and the list itself stays mutable.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit

class DecreaseDebtInfo(
    val customerDebit: Customer = Customer(),
    val lisBillDebit: ArrayList<SAInvoiceDebit> = ArrayList()
)
