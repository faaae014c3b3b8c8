/*
 * Declares the contract that CommonService implements, with no calls.
 */
package vn.com.cyretro.mshopsalephone.worker.network.common

interface ICommonService {

}
