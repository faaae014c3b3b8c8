/*
 * Declares an empty marker interface with no members.
 */
package app.ui.invoice.edit

interface InvoiceMarker
