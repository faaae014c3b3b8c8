/*
 * Paging and app type for a notifications request, defaulting to page 1, 20 rows, AppType 3.
 */
package vn.com.cyretro.mshopsalephone.entities.request

data class GetNotificationsOnlineParam(var PageIndex: Int = 1, var PageSize: Int = 20, var AppType: Int = 3)
