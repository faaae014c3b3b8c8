/*
 * One check reporting whether the implementer's current state is valid.
 */
package app.data.location

interface Validatable {
    fun validate(): Boolean
}
