/*
 * View contract for the sale-setting screen; it adds no members to MvpView.
 */
package app.ui.salesetting

import app.base.mvp.MvpView

interface SaleSettingView : MvpView {
}
