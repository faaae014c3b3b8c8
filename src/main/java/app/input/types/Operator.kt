package app.input.types

/**
 * Two constants naming the plus and minus operators.
 */
enum class Operator {
    PLUS,
    MINUS
}
