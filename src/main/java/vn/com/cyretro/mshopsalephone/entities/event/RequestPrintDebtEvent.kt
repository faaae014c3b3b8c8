package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData

/**
 * A request to print a debt receipt from printDebtData.
 */
class RequestPrintDebtEvent(val printDebtData: PrintDebtData)
