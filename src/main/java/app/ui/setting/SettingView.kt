/*
 * View contract for the settings menu; it adds no members to MvpView.
 */
package app.ui.setting

import app.base.mvp.MvpView

interface SettingView : MvpView
