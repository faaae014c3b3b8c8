/*
 * Holds an old-number flag and a new number, settable only internally.
 */
package vn.com.cyretro.mshopsalephone.entities.model

class TelInfo {
    var isOldTel: Boolean = false
        private set
    var newTel: String ?= null
        private set
}
