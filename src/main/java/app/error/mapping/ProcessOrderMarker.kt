/*
 * Memberless marker type that ShipOrderPresenter takes as a constructor argument.
 */
package app.error.mapping

interface ProcessOrderMarker
