/*
 * Implements the empty marker contract with no members; the fragment passes a new one to its
 * presenter.
 */
package vendor.selected

class SelectedServiceMarkerImpl : SelectedServiceMarker {
}
