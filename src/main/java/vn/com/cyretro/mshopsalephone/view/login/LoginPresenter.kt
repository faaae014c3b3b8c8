package vn.com.cyretro.mshopsalephone.view.login

import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData
import vn.com.cyretro.mshopsalephone.entities.request.CodeAuthen2StepParam
import vn.com.cyretro.mshopsalephone.enums.ContactChannel
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper

class LoginPresenter {

    private suspend fun changeLoginMethod(methodPlain: ContactChannel) {
        try {
            // The method is switched before the request, so it stays switched even when no
            // alternate data exists or the request fails.
            setTwoFactorMethod(methodPlain)
            withContext(Dispatchers.IO) {
                // Without alternate-way data, no code is requested.
                val data = loginResponse?.misaid_two_factor_another_way ?: return@withContext
                val methodOfData = GsonHelper.gson.fromJson<MISAAuthenData>(data)
                val param = CodeAuthen2StepParam()
                param.companyCode = companyCode
                param.value =
                    if (methodPlain == ContactChannel.EMAIL) methodOfData.email else methodOfData.phoneNumber
                param.language = LanguageHelper.getInstance().languageType.value
                param.accessToken = loginResponse?.access_token

                val res = ApiServiceImpl.instance.submitCodeAuthen2Step(param)
                if (!res.success) {
                    withContext(Dispatchers.Main) {
                        treatErrorSend2StepVertifi(methodPlain, res, methodOfData)
                    }
                }
            }
        } catch (ex: Exception) {
            // Failures are logged and swallowed; the caller gets no signal.
            ExceptionLogger.logException(ex)
        }
    }

    private suspend fun registerDevice(device: RequestDevice) {
        try {
            val res = repository.insertDevice(device)
            withContext(Dispatchers.Main) {
                handleDeviceInsert(res, device)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    class BranchComparator<T> : Comparator<T> {
        override fun compare(item1: T, item2: T): Int {
            // Negating the flag sorts virtual branches first, because false orders before true. A
            // T that isn't BranchInfo throws ClassCastException.
            return compareValues(!(item1 as BranchInfo).isVirtualBranch, !(item2 as BranchInfo).isVirtualBranch)
        }

    }
}
