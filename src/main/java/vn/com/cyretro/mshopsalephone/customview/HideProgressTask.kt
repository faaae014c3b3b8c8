package vn.com.cyretro.mshopsalephone.customview

/**
 * - Task to hide progress
 */
internal class HideProgressTask
/**
 * Constructs object
 *
 * @param progressView
 */(private val progressView: MSProgressView) : Runnable {
    override fun run() {
        // Resets the scheduling state before hiding the view.
        progressView.setShowScheduled(false)
        progressView.setMillisecondsShown(-1)
        progressView.hideNow()
    }
}
