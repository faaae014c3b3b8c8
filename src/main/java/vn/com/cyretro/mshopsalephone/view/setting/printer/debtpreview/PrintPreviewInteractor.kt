/*
 * Marker interface with no members; DefaultPrintPreviewInteractor implements it for the presenter.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview

interface PrintPreviewInteractor
