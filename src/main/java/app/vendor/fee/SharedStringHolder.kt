/*
 * A process-wide mutable string that starts empty and can be read or written from anywhere.
 */
package app.vendor.fee

object SharedStringHolder {
    var value: String = ""
}
