/*
 * Wraps the callback data of a completed payment as an event.
 */
package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.response.PaymentCallbackData

class CompletedMISAPaymentEvent(val data: PaymentCallbackData)
