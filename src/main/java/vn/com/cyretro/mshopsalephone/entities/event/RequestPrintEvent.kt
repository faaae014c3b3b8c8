package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.other.PrintData

/**
 * Either field may be null, so the print kind can be left unset.
 */
class RequestPrintEvent(val printData: PrintData?, val type: EPrintType?)
