/*
 * Runnable that clears the hide-scheduled flag and, unless getShowRequested() is true, records the
 * current time and shows the progress view.
 */
package vn.com.cyretro.mshopsalephone.customview

/**
 * - Task to show progress
 */
internal class ShowProgressTask
/**
 * Constructs object
 *
 * @param progressView
 */(private val progressView: MSProgressView) : Runnable {
    override fun run() {
        progressView.setHideScheduled(false)
        if (!progressView.getShowRequested()) {
            progressView.setMillisecondsShown(System.currentTimeMillis())
            progressView.showNow()
        }
    }
}
