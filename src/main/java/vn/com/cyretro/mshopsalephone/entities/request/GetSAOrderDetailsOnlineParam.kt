/*
 * Wraps one nullable MasterID, sent under its own capitalised property name.
 */
package vn.com.cyretro.mshopsalephone.entities.request

data class GetSAOrderDetailsOnlineParam(var MasterID: String?)
