/*
 * Carries a POS device ID, device name, branch ID and reset-data flag.
 */
package vn.com.cyretro.mshopsalephone.entities.model

class RequestDevice(var POSDeviceID: String?, var DeviceName: String?, var BranchID: String?, var IsResetData: Boolean)
