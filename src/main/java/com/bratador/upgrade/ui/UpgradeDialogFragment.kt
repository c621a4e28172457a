/*
 * Presents an upgrade prompt built from a Version passed in the arguments under INTENT_KEY, then
 * downloads and installs the package. When forceUpdate is 1, the dialog cannot be closed by touch,
 * back key or close button, and it stays open after install starts. Confirm either installs a file
 * already saved under the app's external "upgrade" directory, named by the version string, or
 * starts a DownloadManager download there. The download listener swaps the button for the progress
 * bar and installs on success. onStart sizes the window once the dialog exists.
 */
package com.bratador.upgrade.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.bratador.downloader.DownloadConfig
import com.bratador.downloader.DownloadManager
import com.bratador.downloader.IDownloadListener
import com.bratador.upgrade.R
import com.bratador.upgrade.Version
import java.io.File
import kotlin.math.roundToInt

class UpgradeDialogFragment : DialogFragment() {
    lateinit var progressBar: UpgradeProgressBar
    lateinit var upgradeConfirm: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_upgrade, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkData = arguments?.getParcelable<Version>(INTENT_KEY)
        // Any value other than 1, including a missing Version, leaves the dialog cancellable.
        isCancelable = checkData?.forceUpdate != 1
        dialog?.setCanceledOnTouchOutside(checkData?.forceUpdate != 1)
        initView(view, checkData)
    }

    override fun onStart() {
        super.onStart()
        initWindow()
    }

    private fun initView(view: View, checkData: Version?) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        tvTitle.text = "是否升级到新版本？"
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        tvContent.text = checkData?.content ?: ""

        upgradeConfirm = view.findViewById(R.id.btn_confirm)
        progressBar = view.findViewById(R.id.progress)
        val externalFilesDir = requireContext().getExternalFilesDir("upgrade")
        val filePath = externalFilesDir?.absolutePath ?: ""
        // The same directory and name are used for both the lookup and the download target, so a
        // file saved earlier is reused on a later confirm.
        val fileName = checkData?.version ?: "newVersion"
        upgradeConfirm.setOnClickListener {
            val file = File(filePath, fileName)
            // An existing file skips the download entirely.
            if (file.exists()) {
                if (checkData?.forceUpdate != 1) {
                    dismiss()
                }
                installApk(File(file.path))
            } else {
                // A missing URL becomes an empty string and is passed to DownloadConfig as is.
                val urlAddress = checkData?.urlAddress ?: ""
                val config = DownloadConfig(urlAddress, filePath)
                config.fileName = fileName
                DownloadManager.getInstance().start(requireContext(), config,
                    object : IDownloadListener {
                        override fun onStart(url: String?, contentLength: Long) {
                            upgradeConfirm.visibility = View.GONE
                            progressBar.visibility = View.VISIBLE
                        }

                        override fun onProgress(url: String?, downloaded: Long, length: Long) {
                            super.onProgress(url, downloaded, length)
                            // Progress stops updating once the fragment is being removed, for
                            // example after dismiss.
                            if (isRemoving) {
                                return
                            }
                            progressBar.max = 100
                            // Percent is downloaded over length scaled to 0..100; for example,
                            // 3,500,000 of 7,000,000 bytes gives 50.
                            progressBar.progress =
                                ((downloaded.toFloat() / length) * 100).roundToInt()
                        }

                        override fun onSuccess(url: String?, savePath: Uri?) {
                            super.onSuccess(url, savePath)
                            // Skips the UI update and the install when the fragment is detached,
                            // since requireContext in installApk would throw then.
                            if (!isAdded) {
                                return
                            }
                            upgradeConfirm.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE
                            upgradeConfirm.text = "去安装"
                            // As with an existing file, a forced update keeps the dialog visible,
                            // with the button relabelled for install.
                            if (checkData?.forceUpdate != 1) {
                                dismiss()
                            }
                            // Install runs only when the listener delivers a URI with a non-empty
                            // path, and that path is used as a file path.
                            if (savePath != null && !TextUtils.isEmpty(savePath.path)) {
                                installApk(File(savePath.path!!))
                            }
                        }

                        override fun onFailed(url: String?, throwable: Throwable) {
                            super.onFailed(url, throwable)
                            upgradeConfirm.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE
                            // On failure the button comes back, but the dialog is dismissed even
                            // for a forced update.
                            dismiss()
                        }
                    })
            }
        }

        val imgClose = view.findViewById<LinearLayout>(R.id.ll_close)
        imgClose.setOnClickListener {
            if (checkData?.forceUpdate != 1) {
                dismiss()
            }
        }
        // For forced updates the back key is consumed so the dialog stays open. Otherwise back
        // dismisses explicitly and returns false.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && checkData?.forceUpdate == 1) {
                true
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                false
            } else {
                false
            }
        }
    }

    private fun initWindow() {
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        val displayMetrics = requireContext().resources.displayMetrics
        // Height is 80% of the screen; for example, 2000 px gives 1600. Width keeps the window's
        // existing value.
        params?.height = (displayMetrics.heightPixels * 0.8F).toInt()
        window?.attributes = params
    }

    fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From API 24, file URIs may not be handed to other apps, so the file is shared through
        // FileProvider under the authority packageName plus ".fileProvider". getUriForFile throws
        // if no provider with that authority is declared.
        if (Build.VERSION.SDK_INT >= 24) {
            // This assignment replaces FLAG_ACTIVITY_NEW_TASK set above rather than adding to it.
            intent.flags =
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().applicationContext.packageName + ".fileProvider",
                    file
                ),
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }

        // Nothing starts if the fragment is detached, since activity is then null.
        activity?.startActivity(intent)
    }

    companion object {
        const val INTENT_KEY = "update_dialog_values"
    }
}
