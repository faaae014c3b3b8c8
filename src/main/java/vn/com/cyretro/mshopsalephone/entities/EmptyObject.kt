/*
 * Declares a class with no members, so its instances carry no data.
 */
package vn.com.cyretro.mshopsalephone.entities

class EmptyObject {

}
