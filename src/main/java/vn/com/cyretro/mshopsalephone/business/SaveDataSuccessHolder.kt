/*
 * Wraps a single ISaveDataSuccess.Data result as an ISaveDataSuccess outcome.
 */
package vn.com.cyretro.mshopsalephone.business

class SaveDataSuccessHolder(val data: ISaveDataSuccess.Data) : ISaveDataSuccess {

}
