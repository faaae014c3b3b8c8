/*
 * Event carrying a single non-null Int count, which receivers read directly.
 */
package vn.com.cyretro.mshopsalephone.entities.event

class NotificationCountChangedEvent(val count: Int)
