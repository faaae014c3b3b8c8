/*
 * Lets a screen report whether going back is permitted right now.
 */
package app.base.navigation

interface BackPolicy {

    fun isBackAllowed(): Boolean
}
