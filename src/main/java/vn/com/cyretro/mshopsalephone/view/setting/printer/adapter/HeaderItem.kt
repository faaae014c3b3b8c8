/*
 * Immutable title text for one header row shown by HeaderAdapter.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

class HeaderItem(val title: String)
