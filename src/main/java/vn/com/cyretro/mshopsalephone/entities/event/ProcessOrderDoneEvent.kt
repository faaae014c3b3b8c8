/*
 * Event carrying a nullable ESaleFlow in a var, so receivers may reassign it.
 */
package vn.com.cyretro.mshopsalephone.entities.event

import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

class ProcessOrderDoneEvent(var flow: ESaleFlow?)
