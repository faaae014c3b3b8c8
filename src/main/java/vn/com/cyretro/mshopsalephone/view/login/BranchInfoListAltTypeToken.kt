package vn.com.cyretro.mshopsalephone.view.login

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo

/**
 * class: [LoginPresenter]
 */
class BranchInfoListAltTypeToken : TypeToken<ArrayList<BranchInfo?>?>()
