/*
 * Immutable holder pairing an int id and icon with an optional label and value.
 */
package vn.com.cyretro.mshopsalephone.entities

class BinderObject(val id: Int, val icon: Int, val label: String?, val value: String?)
