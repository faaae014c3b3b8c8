/*
 * Memberless implementation of ProcessOrderMarker, passed to ShipOrderPresenter by
 * ProcessOrderFragment.
 */
package app.error.mapping

class DefaultProcessOrderMarker : ProcessOrderMarker
