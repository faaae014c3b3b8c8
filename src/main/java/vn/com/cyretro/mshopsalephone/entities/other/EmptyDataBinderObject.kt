/*
 * Declares an empty class with no fields, parameters or members.
 */
package vn.com.cyretro.mshopsalephone.entities.other

class EmptyDataBinderObject
