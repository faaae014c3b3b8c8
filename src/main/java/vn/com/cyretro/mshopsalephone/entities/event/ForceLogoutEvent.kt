/*
 * Event class with no payload, so its type alone is the signal to any receiver.
 */
package vn.com.cyretro.mshopsalephone.entities.event

class ForceLogoutEvent
