/*
 * Declares an empty interface, so implementing it requires no members.
 */
package vn.com.cyretro.mshopsalephone.view.main

interface MainCallback {
}
