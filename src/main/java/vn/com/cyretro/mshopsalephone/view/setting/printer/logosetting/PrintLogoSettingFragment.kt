/*
 * Lets the user pick, crop, resize and position a logo for a printer template, editing one
 * PrintTemplateSetting held in memory and handing it to onLogoSaved when the save label is tapped.
 * initListeners reads the arguments into templateSetting and printerSettingType, and initViews
 * then fills the preview, size steppers and position group from them and wires listeners that
 * write straight back into templateSetting. initViews therefore shows the argument values only if
 * initListeners has already run. A new logo comes from the camera or the document picker through
 * two activity-result launchers and is cropped by CropImageFragment. It is then saved by
 * BitmapFileStore under a name built from the printer menu and template, and that name is recorded
 * in templateSetting.logo.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.isseiaoki.simplecropview.util.Utils
import app.core.ViewIds
import app.base.mvp.EmptyPresenters
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.UiHelper
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.customer.info.ListDialog
import app.customer.info.SpinnerAdapter
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import java.io.File
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.MSRoundButton
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import vn.com.cyretro.mshopsalephone.worker.printer.BitmapFileStore
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintTemplateSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.util.BitmapUtils
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils
import vn.com.cyretro.mshopsalephone.worker.util.permission.PermissionManager

/**
 * Implements CoroutineScope with Dispatchers.IO plus its own Job, so every this.launch runs off
 * the main thread and is cancelled when onDestroy cancels job. The GlobalScope coroutine in
 * loadLogoFromUri is not tied to that job.
 */
class PrintLogoSettingFragment() : NavigationFragment<Presenter>(), CoroutineScope {

    companion object {
        /**
         * Packs the setting as a Parcelable and the menu as a Serializable under the two keys that
         * initListeners reads back. Passing inputs through arguments with a no-arg constructor
         * lets the system recreate the fragment with the same inputs.
         */
        fun newInstance(settings: PrintTemplateSetting,printerType:PrinterMenu): PrintLogoSettingFragment {
            val fragment = PrintLogoSettingFragment()
            val args = Bundle()
            args.putParcelable("ARG_TEMPLATE_SETTING", settings)
            args.putSerializable("ARG_PRINTER_SETTING_TYPE", printerType)
            fragment.arguments = args
            return fragment
        }
    }

    private val job = Job()
    /**
     * Receives templateSetting and is invoked only from the save label. When it is null, saving
     * just navigates back.
     */
    var onLogoSaved: ((PrintTemplateSetting) -> Unit)? = null

    /**
     * Defaults used when arguments are absent: the INVOICE menu and a fresh PrintTemplateSetting.
     */
    private var printerSettingType: PrinterMenu = PrinterMenu.INVOICE
    private var templateSetting: PrintTemplateSetting = PrintTemplateSetting()
    /**
     * Set by openCamera before the camera launches so the result callback knows which file the
     * photo was written to. It is replaced on the next capture.
     */
    private var tempImageFile: File? = null
    override val coroutineContext: CoroutineContext =
        Dispatchers.IO + job



    /**
     * Registered as a field initializer, so it exists before the fragment is started, as the
     * Activity Result API requires. On success the URI is rebuilt from tempImageFile rather than
     * read from the result intent, because the camera writes to the file passed as its output
     * extra.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            tempImageFile?.let { file ->
                val uri = activity?.let { UiHelper.getFileUri(it, file) }
                if (uri != null) {
                    loadLogoFromUri(uri)
                }
            }
        } else {
            // Xoá file tạm nếu người dùng huỷ
            tempImageFile?.takeIf { it.exists() }?.delete()
        }
    }

    /**
     * The picked document URI arrives in result.data.data. A cancelled pick or a missing URI does
     * nothing.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    loadLogoFromUri(uri)
                }
            }
        }


    /**
     * The toolbar back icon leaves without calling onLogoSaved. The logo, size and position
     * controls are all wired from the current templateSetting values.
     */
    override fun initViews() {

        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
            handleBack()
        }
        setupLogoView()
        setupHeightControls()
        setupWidthControls()

        val rgLogoPosition = requireView().findViewById<RadioGroup>(ViewIds.rgLogoPosition)
        // Checks the button matching the stored edge; any other value leaves the group as the
        // layout set it. This runs before the listener below is attached, so the initial check
        // does not write back.
        when (templateSetting.logoPosition) {
            Edge.TOP -> rgLogoPosition.check(R.id.rbTop)
            Edge.LEFT -> rgLogoPosition.check(R.id.rbLeft)
            Edge.RIGHT -> rgLogoPosition.check(R.id.rbRight)
            Edge.BOTTOM -> rgLogoPosition.check(R.id.rbBottom)
            else->{}
        }

        // Each change writes the edge into templateSetting immediately; an id not listed leaves it
        // unchanged.
        rgLogoPosition.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbTop -> templateSetting.logoPosition = Edge.TOP
                R.id.rbLeft -> templateSetting.logoPosition = Edge.LEFT
                R.id.rbRight -> templateSetting.logoPosition = Edge.RIGHT
                R.id.rbBottom -> templateSetting.logoPosition = Edge.BOTTOM
            }
        }

        // Hands templateSetting to onLogoSaved, then navigates back, then briefly disables the
        // tapped view. If the callback throws, handleBack is skipped and the exception is only
        // logged.
        requireView().findViewById<TextView>(ViewIds.tvSave).setOnClickListener { view ->
            try {
                onLogoSaved?.invoke(templateSetting)
                handleBack()
                ViewUtils.disableForDelay(view)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }

        }
    }

    /**
     * The safe cast keeps the default setting when the parcelable is missing or of another type.
     */
    override fun initListeners() {
        arguments?.let { args ->
            (args.getParcelable<Parcelable>("ARG_TEMPLATE_SETTING") as? PrintTemplateSetting)?.let {
                templateSetting = it
            }


            printerSettingType = args.getSerializable("ARG_PRINTER_SETTING_TYPE") as PrinterMenu
        }
    }

    /**
     * This screen has no presenter logic; EmptyPresenters supplies one to satisfy the base class.
     */
    override fun createPresenter(): Presenter {
        return EmptyPresenters.create()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_print_logo_setting
    }

    /**
     * Cancels job so coroutines from this.launch, such as the logo load in setupLogoView, stop
     * with the fragment. This runs before super.onDestroy.
     */
    override fun onDestroy() {
        try {
            job.cancel()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        super.onDestroy()
    }

    /**
     * Thiết lập hiển thị logo
     */
    private fun setupLogoView() {
        // A null or empty templateSetting.logo hides both the preview and the delete button.
        // Otherwise both are shown and the bitmap is read on IO. The stored logo value is only
        // tested for emptiness; the file actually read is the one named by buildLogoFileName().
        try {
            if (templateSetting.logo.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(ViewIds.ivLogo).visibility = View.GONE
                requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(ViewIds.ivLogo).visibility = View.VISIBLE
                requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).visibility = View.VISIBLE
                this.launch {
                    // If loadBitmap returns null, the preview stays visible but nothing is drawn
                    // into it.
                    BitmapFileStore.loadBitmap(buildLogoFileName())?.also { bmp ->
                        withContext(Dispatchers.Main) {
                            try {
                                // Drawing happens on Main. If the view is already gone,
                                // requireView throws and the catch logs it.
                                ViewUtils.loadBlurredBitmap(
                                    requireView().findViewById(ViewIds.ivLogo),
                                    bmp,
                                    MISACommon.dpToPx(10),
                                    R.drawable.bg_common_transparent
                                )
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                }

            }

            // Opens a two-entry list dialog. Each entry's drawable id serves both as its icon and
            // as the key onItemClick uses to pick gallery or camera.
            requireView().findViewById<FrameLayout>(ViewIds.frLogo).setOnClickListener {
                // Khởi tạo dialog và adapter
                val dialog = ListDialog()
                val adapter = SpinnerAdapter<Pair<Int, String>>()


                val callback = object : SpinnerAdapter.ItemCallback<Pair<Int, String>> {
                    // Always returns false, so no entry is shown as selected.
                    override fun isSelected(item: Pair<Int, String>): Boolean = false
                    override fun getIconRes(item: Pair<Int, String>): Int = item.first
                    override fun getLabel(item: Pair<Int, String>): String = item.second
                    override fun onItemClick(item: Pair<Int, String>) {
                        // The dialog is dismissed before the permission request; an id other than
                        // the two listed does nothing.
                        dialog.dismiss()
                        when (item.first) {
                            R.drawable.ic_gallery -> requestGalleryPermission()
                            R.drawable.ic_camera -> requestCameraPermission()

                        }
                    }

                }
                adapter.callback = callback

                // Đăng ký view binder

                dialog.registerBinder(Pair::class.java, adapter)

                // Cấu hình dialog
                dialog.setTitle(ResourceUtils.getString(R.string.print_logo_setting_label_add_logo))
                dialog.setPaddingTop(MISACommon.dpToPx(8))
                dialog.setPaddingBottom(MISACommon.dpToPx(8))

                // Tạo danh sách các tùy chọn
                val items = listOf(
                    Pair(
                        R.drawable.ic_gallery,
                        ResourceUtils.getString(R.string.inventory_label_browser_gallery)
                    ),
                    Pair(
                        R.drawable.ic_camera,
                        ResourceUtils.getString(R.string.inventory_label_take_image)
                    ),

                )

                // Gán danh sách tùy chọn cho dialog
                dialog.setItems(items)

                // Hiển thị dialog
                dialog.show(childFragmentManager, null)
            }

            // Clears the logo name and deletes the stored file at once, not on save. Leaving
            // without saving still loses the file, and the name is cleared only on this shared
            // templateSetting.
            requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).setOnClickListener {
                templateSetting.logo = null
                BitmapFileStore.deleteFile(buildLogoFileName())
                requireView().findViewById<ImageView>(ViewIds.ivLogo).visibility = View.GONE
                requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).visibility = View.GONE

            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Thiết lập các thiết lập kích thước của logo
     */
    private fun setupHeightControls() {
        // A typed value is validated with a message dialog, while a stepper value is validated
        // silently. Keyboard input: the keyboard stays open on an invalid value, because dismiss
        // runs only on valid input.
        try {
            requireView().findViewById<TextView>(ViewIds.tvHeight).text =
                templateSetting.logoHeight.toString()

            requireView().findViewById<TextView>(ViewIds.tvHeight).setOnClickListener {
                val dialog = NumericKeyboardDialog()
                dialog.setInitialValue(templateSetting.logoHeight.toDouble())
                dialog.setTitle(AppResourceManager.instance.getString(R.string.print_logo_setting_label_width))
                dialog.setInputMode(AmountType.INTEGER)
                dialog.setCallbacks(onCancel = { d, _ -> d.dismiss() }, onAccept = { keyboard, value ->
                    if (isLogoSizeValid(value.toInt(), false)) {
                        keyboard.dismiss()
                        templateSetting.logoHeight = value.toInt()
                        // Uses view? because the keyboard dialog can outlive the fragment's view.
                        view?.findViewById<TextView>(ViewIds.tvHeight)?.text =
                            templateSetting.logoHeight.toString()
                    }
                })
                dialog.show(childFragmentManager, null)
            }
            // On K58 with height 50, this checks 49, fails silently, and the height stays 50.
            requireView().findViewById<MSRoundButton>(ViewIds.msrbSubHeight).setOnClickListener {
                if (isLogoSizeValid(templateSetting.logoHeight - 1, true)) {
                    templateSetting.logoHeight = templateSetting.logoHeight - 1
                    requireView().findViewById<TextView>(ViewIds.tvHeight).text =
                        templateSetting.logoHeight.toString()
                }
            }
            // On K58 with height 300, this checks 301, fails silently, and nothing changes.
            requireView().findViewById<MSRoundButton>(ViewIds.msrbAddHeight).setOnClickListener {
                if (isLogoSizeValid(templateSetting.logoHeight + 1, true)) {
                    templateSetting.logoHeight = templateSetting.logoHeight + 1
                    requireView().findViewById<TextView>(ViewIds.tvHeight).text =
                        templateSetting.logoHeight.toString()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Thiết lập các thiết lập kích thước của logo
     */
    private fun setupWidthControls() {
        // Mirrors setupHeightControls but reads and writes logoWidth and tvWidth.
        try {

            requireView().findViewById<TextView>(ViewIds.tvWidth).text =
                templateSetting.logoWidth.toString()

            requireView().findViewById<TextView>(ViewIds.tvWidth).setOnClickListener {
                val dialog = NumericKeyboardDialog()
                dialog.setInitialValue(templateSetting.logoWidth.toDouble())
                dialog.setTitle(AppResourceManager.instance.getString(R.string.print_logo_setting_label_width))
                dialog.setInputMode(AmountType.INTEGER)
                dialog.setCallbacks(onCancel = { d, _ -> d.dismiss() }, onAccept = { keyboard, value ->
                    if (isLogoSizeValid(value.toInt(), false)) {
                        keyboard.dismiss()
                        templateSetting.logoWidth = value.toInt()
                        view?.findViewById<TextView>(ViewIds.tvWidth)?.text =
                            templateSetting.logoWidth.toString()
                    }
                })
                dialog.show(childFragmentManager, null)
            }
            requireView().findViewById<MSRoundButton>(ViewIds.msrbSubWidth).setOnClickListener {
                if (isLogoSizeValid(templateSetting.logoWidth - 1, true)) {
                    templateSetting.logoWidth = templateSetting.logoWidth - 1
                    requireView().findViewById<TextView>(ViewIds.tvWidth).text =
                        templateSetting.logoWidth.toString()
                }
            }
            // On K80 with width 500, this checks 501 against the 500 limit and is ignored.
            requireView().findViewById<MSRoundButton>(ViewIds.msrbAddWidth).setOnClickListener {
                if (isLogoSizeValid(templateSetting.logoWidth + 1, true)) {
                    templateSetting.logoWidth = templateSetting.logoWidth + 1
                    requireView().findViewById<TextView>(ViewIds.tvWidth).text =
                        templateSetting.logoWidth.toString()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Xử lý xin quyền truy cập camera
     */
    private fun requestCameraPermission() {
        // Has three outcomes. If every permission is granted, the camera opens. If a rationale may
        // be shown, an explanatory message appears. Otherwise a dialog offers a shortcut to the
        // app settings.
        try {
            activity?.let { activity ->
                PermissionManager.requestCameraPermission(activity) { result ->
                    when {
                        result.isAllGranted() -> openCamera()
                        PermissionManager.shouldShowRationale(
                            activity,
                            result.deniedPermissions
                        ) -> showMessageDialog(ResourceUtils.getString(R.string.common_msg_permission_camera_request))

                        else -> showPermissionDeniedDialog(
                            activity,
                            ResourceUtils.getString(R.string.common_msg_permission_camera_request)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Xử lý xin quyền truy cập thư viện ảnh
     */
    private fun requestGalleryPermission() {
        // Same flow as requestCameraPermission, using the read-storage permission and openGallery.
        try {
            activity?.let { activity ->
                PermissionManager.requestReadStoragePermission(activity) { result ->
                    when {
                        result.isAllGranted() -> openGallery()
                        PermissionManager.shouldShowRationale(
                            activity,
                            result.deniedPermissions
                        ) -> showMessageDialog(ResourceUtils.getString(R.string.common_msg_permission_image_galary_request))

                        else -> showPermissionDeniedDialog(
                            activity,
                            ResourceUtils.getString(R.string.common_msg_permission_image_galary_request)
                        )
                    }
                }
            }
        }
        catch (ex:Exception){
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * Chuẩn bị file ảnh cho chụp ảnh
     */
    private fun createTempImageFile(): File {
        // File.createTempFile inserts generated characters between prefix and suffix, so two
        // captures in the same second still get distinct files. The empty file is created in the
        // app's private files directory.
        val timeStamp: String = DateFormatter.format(Date(), "yyyyMMdd_HHmmss")
        val imageFileName = "LOGO_$timeStamp"
        val storageDir: File = MyApplication.getInstance().getFilesDir()
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".JPG",  /* suffix */
            storageDir /* directory */
        )
    }

    /**
     * Xây dựng tên logo lưu trên hệ thống
     */
    private fun buildLogoFileName(): String {
        // Only the menu and template choose the name, so a new logo overwrites the previous file,
        // and every setting with the same menu and template shares one file. The template enters
        // the name through its string form.
        return if (printerSettingType == PrinterMenu.DELIVERY) "LOGO_DELIVERY_FILE_NAME_" + templateSetting.printTemplate else "LOGO_INVOICE_FILE_NAME_" + templateSetting.printTemplate
    }

    /**
     * Mở camera
     */
    private fun openCamera() {
        try {
            // If no app handles ACTION_IMAGE_CAPTURE, nothing happens and no temp file is created.
            // "output" is the key MediaStore.EXTRA_OUTPUT names, telling the camera where to write
            // the full image.
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val packageManager = MyApplication.getInstance().packageManager
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                val file = createTempImageFile()
                this.tempImageFile = file
                val fileUri = activity?.let { UiHelper.getFileUri(it, file) }
                takePictureIntent.putExtra("output", fileUri)
                cameraLauncher.launch(takePictureIntent)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Mở thư viện ảnh
     */
    private fun openGallery() {
        try {
            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE and an image MIME type returns a content
            // URI that can be opened as a stream. That URI goes on to loadLogoFromUri.
            val galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            galleryLauncher.launch(galleryIntent)
        }
        catch (e:Exception){
            ExceptionLogger.logException(e)
        }

    }

    /**
     * Both buttons close the dialog with dismissAllowingStateLoss. The second one also opens the
     * settings screen for the given activity.
     */
    private fun showPermissionDeniedDialog(activity: Activity, msg: String) {
        try {
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(msg)
                addButtons(
                    ConfirmButton(
                        AppResourceManager.instance.getString(R.string.common_label_cancel),
                        ButtonType.Alert
                    ) { dialog ->
                        dialog.dismissAllowingStateLoss()
                    },
                    ConfirmButton(
                        AppResourceManager.instance.getString(R.string.permission_common_label_go_settings),
                        ButtonType.Normal
                    ) { dialog ->
                        dialog.dismissAllowingStateLoss()
                        MISACommon.openAppSettings(activity)
                    }
                )
            }.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * Pushes the crop screen and does nothing if navigator is null. The callback receives the
     * cropped bitmap or null; the cropped bitmap is then processed, saved and previewed in the
     * background.
     */
    private fun loadLogoFromUri(uri: Uri) {
        try {
            navigator?.let {
                it.pushFragment(CropImageFragment.newInstance(uri).apply {


                    callback = { logo ->

                        try {
                            logo?.let { bmpLogo ->
                                GlobalScope.launch {
                                    try {
                                        // For a K58 or K80 template, a grayscale copy is saved;
                                        // for any other template the cropped bitmap is kept as is.
                                        val bitmap: Bitmap? = if (templateSetting.printTemplate != PrintTemplate.K80 && templateSetting.printTemplate != PrintTemplate.K58) {
                                            bmpLogo
                                        } else {
                                            BitmapUtils.toGrayscale(bmpLogo)
                                        }
                                        // A null result from toGrayscale skips saving and hides
                                        // the preview; templateSetting.logo then keeps its earlier
                                        // value.
                                        if (bitmap != null) {
                                            // The file is written before the name is recorded, so
                                            // templateSetting.logo names a file only after it
                                            // exists.
                                            BitmapFileStore.saveBitmap(bitmap, buildLogoFileName())
                                            templateSetting.logo = buildLogoFileName()
                                            // Both sides of the sampled bitmap use the smaller of
                                            // the frame width and Utils.getMaxSize(). With a 600 px frame and
                                            // a larger Utils.getMaxSize(), both sides are 600.
                                            val minSize = min(
                                                this@PrintLogoSettingFragment.requireView().findViewById<FrameLayout>(ViewIds.frLogo).width,
                                                Utils.getMaxSize()
                                            )
                                            // Scaling affects only the preview; the full bitmap
                                            // was already saved above.
                                            val sampledBitmap = Utils.getScaledBitmap(bitmap, minSize, minSize)
                                            withContext(Dispatchers.Main) {
                                                try {
                                                    this@PrintLogoSettingFragment.requireView().findViewById<ImageView>(ViewIds.ivLogo).visibility =
                                                        View.VISIBLE
                                                    this@PrintLogoSettingFragment.requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).visibility =
                                                        View.VISIBLE

                                                    ViewUtils.loadBlurredBitmap(
                                                        this@PrintLogoSettingFragment.requireView().findViewById(ViewIds.ivLogo),
                                                        sampledBitmap,
                                                        MISACommon.dpToPx(10),
                                                        R.drawable.bg_common_transparent
                                                    )
                                                } catch (ex: Exception) {
                                                    ExceptionLogger.logException(ex)
                                                }
                                            }
                                        } else {
                                            withContext(Dispatchers.Main) {
                                                try {
                                                    this@PrintLogoSettingFragment.requireView().findViewById<ImageView>(ViewIds.ivLogo).visibility =
                                                        View.GONE
                                                    this@PrintLogoSettingFragment.requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).visibility =
                                                        View.GONE
                                                } catch (ex: Exception) {
                                                    ExceptionLogger.logException(ex)
                                                }
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        ExceptionLogger.logException(ex)
                                    }
                                }

                            } ?: run {
                                this@PrintLogoSettingFragment.requireView().findViewById<ImageView>(ViewIds.ivLogo).visibility =
                                    View.GONE
                                this@PrintLogoSettingFragment.requireView().findViewById<MSRoundButton>(ViewIds.ivDeleteLogo).visibility =
                                    View.GONE
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                })

            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    /**
     * Kiểm tra kích thước logo có nằm trong giới hạn của khổ giấy K58/K80 không
     */
    private fun isLogoSizeValid(size: Int, isSilent: Boolean): Boolean {
        // Accepts 50 to 300 inclusive for K58 and 50 to 500 for K80; any other template accepts
        // every value, even zero or negative. For example, 301 on K58 returns false and shows the
        // K58 message unless isSilent is true.
        if (templateSetting.printTemplate == PrintTemplate.K58) {
            if (size < 50 || size > 300) {
                if (!isSilent) {
                    showMessageDialog(ResourceUtils.getString(R.string.common_msg_validate_logo_size_k58))
                }

                return false
            }
        } else if (templateSetting.printTemplate == PrintTemplate.K80) {
            if (size < 50 || size > 500) {
                if (!isSilent) {
                    showMessageDialog(ResourceUtils.getString(R.string.common_msg_validate_logo_size_k80))
                }


                return false
            }
        }
        return true
    }
}
