/*
 * A PrintPreviewInteractor with no members, which createPresenter hands to the presenter.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview

class DefaultPrintPreviewInteractor : PrintPreviewInteractor
