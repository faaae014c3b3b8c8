/*
 * Lets the user crop an image given by URI to a square and hands the result back through a
 * callback. The URI travels in the fragment arguments from newInstance and is read by
 * setupCropView during initViews, which loads it into the crop view. The toolbar's right icon is
 * enabled only after that load succeeds. Pressing it runs cropAndReturn, which crops
 * asynchronously, passes a mutable copy of the bitmap (or null) to callback, then navigates back.
 * Errors show a toast or are logged rather than thrown.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import app.core.ViewIds
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView

class CropImageFragment : NavigationFragment<Presenter>() {

    companion object Factory {
        fun newInstance(imageUri: Uri): CropImageFragment {
            val fragment = CropImageFragment()
            val args = Bundle()
            args.putParcelable("ARG_IMAGE_URI", imageUri)
            fragment.arguments = args
            return fragment
        }
    }

    private var imageUri: Uri? = null
    /**
     * The caller sets this before the crop finishes; if it is still null, the cropped bitmap is
     * dropped but the fragment still navigates back.
     */
    var callback: ((Bitmap?) -> Unit)? = null

    override fun getLayoutResId(): Int = R.layout.fragment_crop_image

    override fun createPresenter(): Presenter = EmptyPresenters.create()

    override fun initListeners() { }

    override fun initViews() {
        // setup toolbar
        view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.apply {
            setLeftIconClickListener {
                handleBack()
            }
            setRightIconClickListener {
                cropAndReturn()
            }
        }

        setupCropView()
    }

    private fun setupCropView() {
        try {
            showLoading()
            // The confirm button stays disabled until the image has loaded
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)
                ?.findViewById<AppCompatImageView>(ViewIds.ivRight)?.isEnabled = false

            view!!.findViewById<CropImageView>(ViewIds.cropImageView).apply {
                // The crop frame starts at 0.75 of the image and is fixed to a square, and the
                // output is capped at 400 by 400 pixels.
                setInitialFrameScale(0.75f)
                setCropMode(CropImageView.CropMode.SQUARE)
                setOutputMaxSize(400, 400)
                setBackgroundColor(Color.BLACK)
            }

            imageUri = arguments?.getParcelable("ARG_IMAGE_URI")
            val uri = imageUri
            // Without a URI nothing is loaded, so the confirm icon stays disabled and only the
            // loading indicator is cleared.
            if (uri != null) {
                view!!.findViewById<CropImageView>(ViewIds.cropImageView).startLoad(uri, object :
                    LoadCallback {
                    override fun onSuccess() {
                        view?.findViewById<MSToolBarView>(ViewIds.toolbar)
                            ?.findViewById<AppCompatImageView>(ViewIds.ivRight)?.isEnabled = true
                        hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        showToast(ResourceUtils.getString(R.string.common_msg_error))
                    }
                })
            } else {
                hideLoading()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun cropAndReturn() {
        try {
            showLoading()
            view!!.findViewById<CropImageView>(ViewIds.cropImageView).cropAsync(object : CropCallback {
                // On failure the loading indicator is cleared and handleBack is not called, so the
                // user stays on this screen and can try again.
                override fun onError(e: Throwable?) {
                    try {
                        showToast(ResourceUtils.getString(R.string.common_msg_error))
                        hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                override fun onSuccess(cropped: Bitmap?) {
                    try {
                        hideLoading()
                        // The receiver gets a mutable ARGB_8888 copy rather than the bitmap the
                        // library returned; a null result is passed on as null.
                        callback?.invoke(if (cropped != null) cropped.copy(Bitmap.Config.ARGB_8888, true) else null)
                        handleBack()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
