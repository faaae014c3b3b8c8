/*
 * Text roles whose font size TextViewStyler.setFontSize looks up from settings.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

enum class TextRole {
    Title,
    Header,
    Body,
    Caption
}
