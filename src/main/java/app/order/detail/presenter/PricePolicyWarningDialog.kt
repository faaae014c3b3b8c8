/*
 * Shows a warning that a price policy cannot be applied, with a close button that dismisses it.
 * When a policy name is given, it is formatted into a message that is rendered as HTML; with no
 * name, a generic plain-text message is used. Any error while setting up the views is logged, and
 * the dialog is still shown.
 */
package app.order.detail.presenter

import app.base.BaseDialogFragment
import app.util.ResourceUtils
import app.util.logException
import kotlinx.android.synthetic.main.dialog_warning_cashier_can_not_apply_price_policy.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class PricePolicyWarningDialog(private val policyName:String? = null) : BaseDialogFragment() {
    override fun getLayoutResId() = R.layout.dialog_warning_cashier_can_not_apply_price_policy

    override fun initViews() {
        try {
            if(policyName!=null){
                ViewUtils.setHtmlText(tvContent,
                    ResourceUtils.getFormattedString(
                    R.string.warning_cashier_can_not_apply_price_policy,
                policyName))
            }else{
                tvContent.text = ResourceUtils.getString(R.string.msg_warning_cashier_can_not_apply_price_policy)
            }
            tvClose.setOnClickListener { dismiss() }
        }catch (ex:Exception){
            ex.logException()
        }
    }

}
