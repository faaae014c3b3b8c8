/*
 * LogisticMarker implementation that has no state or members of its own.
 */
package app.enummap.pickupdropoff

class DefaultLogisticSelection : LogisticMarker {
}
