/*
 * Maps each Edge to a PageAlignment; TOP and BOTTOM both give CENTER.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

object AlignmentMapper {
    fun toAlignment(edge: Edge): PageAlignment = when (edge) {
        Edge.LEFT -> PageAlignment.START
        Edge.TOP -> PageAlignment.CENTER
        Edge.RIGHT -> PageAlignment.END
        Edge.BOTTOM -> PageAlignment.CENTER
    }
}
