/*
 * Event class with no payload, so receivers can react only to its type.
 */
package vn.com.cyretro.mshopsalephone.entities.event

class GetAllowMISAIDStatusEvent
