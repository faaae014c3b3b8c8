package app.vendor.fee

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

/**
 * Holds a nullable, mutable list of extra services that callers may replace or edit in place.
 */
class ExtraServicesHolder(var extraServices: MutableList<ServiceExtend.ExtraService>? = null)
