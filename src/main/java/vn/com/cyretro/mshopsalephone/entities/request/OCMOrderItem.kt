/*
 * An order line holding name, price, weight and quantity, all nullable.
 */
package vn.com.cyretro.mshopsalephone.entities.request

class OCMOrderItem(var Name: String?, var Price: Double?, var Weight: Double?, var Quantity: Double?)
