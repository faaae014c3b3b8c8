package app.input.types

/**
 * Two constants naming a minimum and a maximum input bound.
 */
enum class InputLimit {
    MIN_INPUT,
    MAX_INPUT
}
