/*
 * Declares an empty marker contract that is passed into the selected-service presenter.
 */
package vendor.selected

interface SelectedServiceMarker {
}
