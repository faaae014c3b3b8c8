/*
 * Declares five constants, QUANTITY through INTEGER, whose ordinals index the tables in
 * AmountTypeMap.
 */
package app.input.types;

public enum AmountType {
    QUANTITY,
    UNIT_PRICE,
    MONEY,
    PERCENTAGE,
    INTEGER
}
