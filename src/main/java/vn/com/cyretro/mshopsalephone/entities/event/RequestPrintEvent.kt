package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.other.PrintData

/**
 * A request to print printData as the given kind.
 */
class RequestPrintEvent(val printData: PrintData, val type: EPrintType)
