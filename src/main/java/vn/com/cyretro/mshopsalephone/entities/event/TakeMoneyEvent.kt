/*
 * Event carrying a read-only, nullable ESaleFlow value for its receivers.
 */
package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

class TakeMoneyEvent(val flow: ESaleFlow?)
