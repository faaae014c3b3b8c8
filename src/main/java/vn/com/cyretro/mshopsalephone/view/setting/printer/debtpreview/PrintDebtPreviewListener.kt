/*
 * Callbacks the fragment implements for the presenter. They show a PDF file or a bitmap, switch
 * the loading view, and hand over print data, which setPrintData routes to a PDF or image preview.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview

import android.graphics.Bitmap
import app.base.mvp.MvpView
import java.io.File
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData

interface PrintDebtPreviewListener : MvpView {
    fun showPdfFile(file: File)
    fun showLoadingState()
    fun showLoadingMessage()
    fun showBitmap(bitmap: Bitmap)

    fun setPrintData(printDebtData: PrintDebtData)

    fun showLoadingView()

}
