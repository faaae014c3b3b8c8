/*
 * Event carrying an optional Notification, which is null when the event is built with no argument.
 */
package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.entities.model.Notification

class NotificationEvent(val notification: Notification? = null)
