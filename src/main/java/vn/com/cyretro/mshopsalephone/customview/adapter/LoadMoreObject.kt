package vn.com.cyretro.mshopsalephone.customview.adapter

/**
 * Marker row put at the end of a paged list while the next page loads; the list registers a
 * loading binder for this class.
 */
class LoadMoreObject
