/*
 * Holds one labelled amount for the shift report, serving as both a group header key and a detail
 * row; equality and hashing use the title and the value.
 */
package app.pridedor

class ShiftEntry(title: String, value: Double) {
    val title = title
    val value = value

    override fun equals(other : Any?): Boolean {
        if (this === other) return true;
        if (other?.javaClass != javaClass) {
            return false;
        }

        other as ShiftEntry
        if(title != other.title) {
            return false
        }
        if(value != other.value) {
            return false
        }
        return true;
    }

    /**
     * Mixes the title hash with the hash of the value's text form, weighting the title by 31.
     */
    override fun hashCode(): Int {
        var code = title.hashCode()
        code = code*31 + value.toString().hashCode()
        return code
    }

    override fun toString(): String {
        return "Entry(title=$title, value=$value)"
    }
}
