/*
 * Maps each font style to a font file path in the app assets, read by TextViewStyler.setFont;
 * SemiBold and ExtraBold share the bold file.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

enum class FontStyle (val value: String) {
    Regular("fonts/Times New Roman.ttf"),
    Bold("fonts/Times New Roman Bold.ttf"),
    SemiBold("fonts/Times New Roman Bold.ttf"),
    ExtraBold("fonts/Times New Roman Bold.ttf"),
    Italic("fonts/Times New Roman Italic.ttf"),
    ItalicExtraBold("fonts/Times New Roman Bold Italic.ttf"),
    ItalicBold("fonts/Times New Roman Bold Italic.ttf"),
    ItalicSemiBold("fonts/Times New Roman Bold Italic.ttf"),
}
