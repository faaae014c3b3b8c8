/*
 * Lists the kinds of data a sync can cover, each with an integer code.
 */
package sync.model

enum class DataType(val value: Int) {
    ALL(0),
    DICTIONARY(1),
    VOUCHER(2)
}
