/*
 * The four sides of a box, which AlignmentMapper turns into alignments.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

/**
Các cạnh
 */
enum class Edge {
    LEFT, TOP, RIGHT, BOTTOM
}
