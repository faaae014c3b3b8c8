package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData

/**
 * Nullable, so receivers must null-check the data before printing.
 */
class RequestPrintDebtEvent(val printDebtData: PrintDebtData?)
