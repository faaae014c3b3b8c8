/*
 * Wraps QR code print data as a print request event.
 */
package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.other.PrintQRCodeData

class RequestPrintQRCodeEvent(val printData: PrintQRCodeData)
