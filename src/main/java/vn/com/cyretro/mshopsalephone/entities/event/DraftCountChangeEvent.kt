/*
 * Event class with no payload, so a receiver can act only on its type because it carries no data.
 */
package vn.com.cyretro.mshopsalephone.entities.event

class DraftCountChangeEvent
