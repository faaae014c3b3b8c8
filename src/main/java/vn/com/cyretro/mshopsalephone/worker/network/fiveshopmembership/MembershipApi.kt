/*
 * An empty interface that MembershipService implements and returns.
 */
package vn.com.cyretro.mshopsalephone.worker.network.fiveshopmembership

interface MembershipApi {
}
