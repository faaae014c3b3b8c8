/*
 * Marker interface with no members; DefaultLogisticSelection implements it.
 */
package app.enummap.pickupdropoff

interface LogisticMarker
