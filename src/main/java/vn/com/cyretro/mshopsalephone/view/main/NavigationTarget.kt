/*
 * Enumerates four kinds of navigation target, carrying no data or behaviour.
 */
package vn.com.cyretro.mshopsalephone.view.main

enum class NavigationTarget {
    CHILD_FRAGMENT,
    OUT_SIDE_APP,
    ACTIVITY,
    FEATURE_DEVELOPING
}
