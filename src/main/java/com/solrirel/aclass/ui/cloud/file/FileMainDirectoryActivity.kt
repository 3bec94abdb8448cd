/*
 * Browses a folder tree kept on a server one level at a time, showing the current folder's
 * subfolders and files in two lists and letting the user create, rename, delete, move, upload and
 * open entries. Tapping a folder or pressing back changes mParentDirectoryId and mDirectoryStack,
 * then asks FileDirectoryViewModel for that folder. LiveData observers registered in observe()
 * push the results into the adapters and reload the current folder after each successful change.
 * Opening a file first checks a local cache path; otherwise a storage token is requested, and the
 * stsToken observer either passes a signed URL to a viewer screen or downloads the file and opens
 * it. Moving is a mode: the chosen item's ids are held in fields, the view resets to the root, and
 * btn_move sends them with whatever folder the user has navigated to.
 */
package com.solrirel.aclass.ui.cloud.file

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.WebActivity
import com.solrirel.aclass.ui.cloud.file.adapter.DirectoryFileListAdapter
import com.solrirel.aclass.ui.cloud.file.adapter.DirectoryListAdapter
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.AddFileInfoReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.DirectoryBean
import com.solrirel.aclass.ui.cloud.file.data.DirectoryFileBean
import com.solrirel.aclass.ui.cloud.file.data.GetDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.StackDirectory
import com.solrirel.aclass.ui.cloud.file.data.StsTokenBean
import com.solrirel.aclass.ui.cloud.file.dialog.CreateNameDialog
import com.solrirel.aclass.ui.cloud.file.viewmodel.FileDirectoryViewModel
import com.solrirel.aclass.ui.dialog.BottomWithCancelListDialog
import com.solrirel.aclass.ui.dialog.FragmentResultCallback
import com.solrirel.aclass.ui.dialog.bean.SexBean
import com.solrirel.aclass.ui.main.mine.edit.EditIconActivity
import com.solrirel.aclass.util.DocUtil
import com.solrirel.aclass.util.OSSUtile
import com.solrirel.aclass.util.OssDownLoadManager
import com.solrirel.aclass.util.UploadCloudManager
import com.solrirel.aclass.util.dpToPx
import com.jalmetra.filepicker.FilePickerUtil
import com.jalmetra.filepicker.activity.ImagePickActivity
import com.jalmetra.filepicker.activity.SystemFilePickActivity
import com.jalmetra.filepicker.filter.entity.ImageFile
import com.jalmetra.filepicker.filter.entity.NormalFile
import com.jalmetra.filepicker.filter.entity.VideoFile
import java.io.File
import java.net.URLEncoder
import java.util.Stack
import kotlinx.android.synthetic.main.activity_file_main_directory.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * mParentDirectoryId names the folder being shown or loaded, and the top of mDirectoryStack holds
 * the same id with its title. Item clicks, onBackPressed and backMain each update both together,
 * so they stay in step.
 */
class FileMainDirectoryActivity : BaseVmActivity<FileDirectoryViewModel>() {
    // 0 is the root directory
    private var mParentDirectoryId = 0
    /**
     * A tap on a row opens that folder. A tap on the row's child view opens the options popup,
     * passing fileId 0 because the entry is a folder.
     */
    private val mDirAdapter by lazy {
        DirectoryListAdapter(R.layout.item_directory_list).apply {
            setOnItemClickListener { adapter, view, position ->
                val item = data[position] as DirectoryBean
                // The id is assigned before the push so the new stack entry records the folder
                // being entered.
                mParentDirectoryId = item.directoryId
                tv_title.text = item.directoryName
                mDirectoryStack.push(StackDirectory(mParentDirectoryId, item.directoryName))
                updateDirectory(mParentDirectoryId)
            }

            setOnItemChildClickListener { adapter, view, position ->
                showPopupWindow(
                    view,
                    (data[position] as DirectoryBean).directoryId,
                    0,
                    (data[position] as DirectoryBean).directoryName
                )
            }

            animationEnable = true
        }
    }

    /**
     * A tap on a file stores it in mDirectoryFileBean, which the stsToken observer and openFile
     * read later. The file is looked for in the app's external cache under the downloads folder
     * name, e.g. "a.pdf" maps to <externalCache>/Download/a.pdf. If it is there it opens directly
     * with no network call.
     */
    private val mFileAdapter by lazy {
        DirectoryFileListAdapter(R.layout.item_directory_list).apply {
            setOnItemClickListener { adapter, view, position ->
                mDirectoryFileBean = data[position] as DirectoryFileBean
                val saveFileName =
                        Utils.getApp().externalCacheDir?.absolutePath + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + mDirectoryFileBean.fileName
                if (FileUtils.isFileExists(saveFileName)) {
                    openFile(saveFileName)
                } else {
                    // Not cached: a token is requested, and the stsToken observer below decides
                    // from mDirectoryFileBean's suffix how to show the file.
                    mViewModel.getStsToken_2()
                }
            }

            // File rows pass their own directoryId and fileId with isFile = true, so the popup's
            // rename, delete and move actions target the file.
            setOnItemChildClickListener { adapter, view, position ->
                showPopupWindow(view, (data[position] as DirectoryFileBean).directoryId, (data[position] as DirectoryFileBean).fileId, (data[position] as DirectoryFileBean).fileName, isFile = true)
            }

            animationEnable = true
        }
    }

    /**
     * Assigned only by a file tap. The stsToken observer and openFile must not run before that,
     * because reading an unassigned lateinit property throws.
     */
    private lateinit var mDirectoryFileBean: DirectoryFileBean

    override fun viewModelClass(): Class<FileDirectoryViewModel> {
        return FileDirectoryViewModel::class.java
    }

    override fun layoutRes(): Int {
        return R.layout.activity_file_main_directory
    }

    /**
     * Move-mode state, written by the popup's move action and read by btn_move.
     * mSelfDirectoryFileId only matters when mIsMoveFile is true.
     */
    var mIsMoveFile = false
    var mSelfDirectoryFileId = 0
    var mSelfDirectoryId = 0

    /**
     * Set to true on the main thread before background work starts and back to false inside
     * uiThread blocks. LiveData.value may only be assigned on the main thread. Observers in
     * initView show or hide the progress dialog from these values.
     */
    val mUploading = MutableLiveData<Boolean>()
    val mDownLoading = MutableLiveData<Boolean>()

    /**
     * Only sends the request; the lists update later through the directoryList and
     * directoryFilesList observers.
     */
    internal fun updateDirectory(directoryId: Int) {
        mViewModel.getDirectory(GetDirectoryReq(directoryId))
    }

    /**
     * initView pushes the root entry first, so the bottom of the stack is always the root until it
     * is popped on exit.
     */
    var mDirectoryStack = Stack<StackDirectory>()

    /**
     * Pops the current folder, then shows whatever is now on top. Example: with [root, A, B], back
     * returns to A. With [root], the pop empties the stack and the activity finishes.
     */
    override fun onBackPressed() {
        if (mDirectoryStack.isNotEmpty()) mDirectoryStack.pop()
        if (mDirectoryStack.size > 0) {
            mParentDirectoryId = mDirectoryStack.peek().id
            tv_title.text = mDirectoryStack.peek().name
            updateDirectory(mParentDirectoryId)
        } else {
            finish()
        }
    }

    /**
     * Drops all navigation history and reloads the root. It runs when move mode starts and after a
     * move succeeds.
     */
    private fun backMain() {
        mDirectoryStack.clear()
        mParentDirectoryId = 0
        tv_title.text = "文件"
        mDirectoryStack.push(StackDirectory(mParentDirectoryId, "文件"))
        updateDirectory(mParentDirectoryId)
    }

    /**
     * Shows a rename/delete/move menu 80dp wide anchored to the tapped view. For folders dirId is
     * the target and fileId is 0. For files fileId is the target and dirId is the file's folder.
     */
    internal fun showPopupWindow(view: View, dirId: Int, fileId: Int, name: String, isFile: Boolean = false) {
        val popLayoutView = LayoutInflater.from(this).inflate(R.layout.layout_doc_options, null)
        val popWindow = PopupWindow(popLayoutView, dpToPx(80f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val renameTv = popLayoutView.findViewById<TextView>(R.id.ldo_rename_tv)
        val deleteTv = popLayoutView.findViewById<TextView>(R.id.ldo_delete_tv)
        val moveTv = popLayoutView.findViewById<TextView>(R.id.ldo_move_tv)
        renameTv.setOnClickListener {
            popWindow.dismiss()
            val addDialog = CreateNameDialog()
            addDialog.addValues("content", name)
            addDialog.addValues("title", "重命名")
            addDialog.setFragmentResultCallback(object : FragmentResultCallback {
                override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // The dialog reports a confirmed name with result code 1001 and the new text
                    // in the "content" extra. Any other result does nothing.
                    if (resultCode == 1001 && data != null) {
                        data.getStringExtra("content")?.let {
                            if (isFile) {
                                // A file rename sends the currently shown folder id, not dirId,
                                // together with the file id.
                                mViewModel.renameDirectoryFile(RenameDirectoryFileReq(mParentDirectoryId, fileId, it))
                            } else {
                                mViewModel.renameDirectory(RenameDirectoryReq(dirId, it))
                            }
                        }
                    }
                }
            })
            // Values added with addValues are applied by commitAddValues, which is called before
            // the dialog is shown.
            addDialog.commitAddValues()
            addDialog.showAllowingStateLoss(this)
        }
        deleteTv.setOnClickListener {
            popWindow.dismiss()
            // No confirmation step: the delete request is sent at once, and operateDir triggers
            // the reload.
            if (isFile) {
                mViewModel.deleteDirectoryFile(DeleteDirectoryFileReq(fileId))
            } else {
                mViewModel.deleteDirectory(DeleteDirectoryReq(dirId))
            }
        }
        moveTv.setOnClickListener {
            popWindow.dismiss()
            // Move mode resets navigation to the root and hides the add button and the file list,
            // so only folders can be opened while choosing the target.
            backMain()
            btn_move.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
            files_rv.visibility = View.GONE
            if (isFile) {
                mSelfDirectoryId = dirId
                mSelfDirectoryFileId = fileId
                mIsMoveFile = true
            } else {
                // For folders mSelfDirectoryFileId keeps its old value; btn_move ignores it
                // because mIsMoveFile is false.
                mSelfDirectoryId = dirId
                mIsMoveFile = false
            }
        }
        // Offsets are x = 80 and y = -20 pixels from the anchor's lower-left corner, with no
        // gravity flags.
        popWindow.showAsDropDown(view, 80, -20, 0)
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_title.text = "文件"
        // Seeds the stack with the root (mParentDirectoryId is still 0 here). The first back press
        // then pops it and finishes the activity.
        mDirectoryStack.push(StackDirectory(mParentDirectoryId, "文件"))
        folder_rv.adapter = mDirAdapter
        files_rv.adapter = mFileAdapter
        //swipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(R.color.textColorPrimary)
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
        // Pull-to-refresh reloads the current folder and passes true, unlike the other
        // getDirectory calls. refreshStatus later stops the spinner.
        swipeRefreshLayout.setOnRefreshListener {
            //操作开始刷新
            mViewModel.getDirectory(GetDirectoryReq(mParentDirectoryId), true)
        }
        //添加按钮
        iv_add.setOnClickListener {

            val mSexBeanList: MutableList<SexBean> = mutableListOf()
            mSexBeanList?.add(SexBean("新建文件夹", false))
            mSexBeanList?.add(SexBean("上传图片", false))
            mSexBeanList?.add(SexBean("上传文件", false))
            // The index passed to onItemClick follows the order the three entries were added: 0
            // new folder, 1 image, 2 file.
            BottomWithCancelListDialog.getDefault().showBottomMenu(
                this,
                mSexBeanList,
                "操作",
                object : BottomWithCancelListDialog.ListClickListener {
                    override fun onItemClick(index: Int, data: Any?) {
                        when (index) {
                            0 -> {
                                //新建文件夹
                                val addDialog = CreateNameDialog()
                                addDialog.addValues("content", "新建文件夹")
                                addDialog.addValues("title", "新建文件夹")
                                addDialog.setFragmentResultCallback(object : FragmentResultCallback {
                                    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                        if (resultCode == 1001 && data != null) {
                                            data.getStringExtra("content")?.let {
                                                // The new folder is created inside the folder shown
                                                // when the name is confirmed.
                                                mViewModel.addDirectory(AddDirectoryReq(mParentDirectoryId, it))
                                            }
                                        }
                                    }
                                })
                                addDialog.commitAddValues()
                                addDialog.showAllowingStateLoss(this@FileMainDirectoryActivity)
                            }
                            1 -> {
                                //图片
                                val intent1 = Intent(this@FileMainDirectoryActivity
                                        , ImagePickActivity::class.java)
                                // Single image, camera disabled. Request code 256 is handled in
                                // onActivityResult.
                                intent1.putExtra("IsNeedCamera", false)
                                intent1.putExtra("MaxNumber", 1)
                                startActivityForResult(intent1, 256)
                            }
                            // The picker is limited to the listed suffixes, and its result comes
                            // back under request code 1025.
                            2 -> {
                                //文件
                                val intent = Intent(this@FileMainDirectoryActivity
                                        , SystemFilePickActivity::class.java)
                                //支持的文件
                                intent.putExtra(
                                        "Suffix", arrayOf("xlsx", "xls", "doc", "docx"
                                        , "ppt", "pptx", "pdf", "txt")
                                )
                                //start SystemFilePickActivity for file
                                startActivityForResult(intent, 1025)
                            }
                        }
                    }
                })

        }
        //移动btn
        btn_move.setOnClickListener {
            // Sends the stored ids with mParentDirectoryId, the folder the user navigated to, as
            // the destination. moveDir then restores the normal view.
            if (mIsMoveFile) {
                //移动文件
                mViewModel.moveDirectoryFile(MoveDirectoryFileReq(mSelfDirectoryFileId, mSelfDirectoryId, mParentDirectoryId))
            } else {
                //文件夹
                mViewModel.moveDirectory(MoveDirectoryReq(mSelfDirectoryId, mParentDirectoryId))
            }
        }

        // Upload and download share one progress dialog, so whichever flag turns false last closes
        // it.
        mUploading.observe(this, Observer<Boolean> {
            if (it) {
                showProgressDialog(R.string.uploading)
            } else {
                dismissProgressDialog()
            }
        })

        mDownLoading.observe(this, Observer<Boolean> {
            if (it) {
                showProgressDialog(R.string.downloading)
            } else {
                dismissProgressDialog()
            }
        })
    }

    /**
     * The first getDirectory call loads the root, because nothing has changed mParentDirectoryId
     * yet.
     */
    override fun observe() {
        super.observe()
        //请求文件夹数据
        mViewModel.run {
            getDirectory(GetDirectoryReq(mParentDirectoryId))
            submitting.observe(this@FileMainDirectoryActivity, Observer<Boolean> { if (it) showProgressDialog(R.string.loading) else dismissProgressDialog() })
            // Any non-null directoryBean result, such as after creating or renaming a folder,
            // reloads the current folder.
            directoryBean.observe(this@FileMainDirectoryActivity, Observer<DirectoryBean> {
                it?.let {
                    //重新请求数据
                    mViewModel.getDirectory(GetDirectoryReq(mParentDirectoryId))
                }
            })
            directoryList.observe(this@FileMainDirectoryActivity, Observer<List<DirectoryBean>> {
                it?.let {
                    // The list is copied, so the adapter holds its own list rather than the view
                    // model's.
                    mDirAdapter.setNewData(it.toMutableList())
                }
            })
            directoryFilesList.observe(this@FileMainDirectoryActivity, Observer<List<DirectoryFileBean>> {
                it?.let {
                    mFileAdapter.setNewData(it.toMutableList())
                }
            })
            // Rename, delete and similar results set operateDir; true reloads the current folder.
            operateDir.observe(this@FileMainDirectoryActivity, Observer<Boolean> {
                if (it) {
                    //重新请求数据
                    mViewModel.getDirectory(GetDirectoryReq(mParentDirectoryId))
                }
            })
            refreshStatus.observe(this@FileMainDirectoryActivity, Observer<Boolean> {
                swipeRefreshLayout.isRefreshing = it
            })
            showNoData.observe(this@FileMainDirectoryActivity, Observer<Boolean> {
                if (it) {
                    tv_no_data.visibility = View.VISIBLE
                } else {
                    tv_no_data.visibility = View.GONE
                }
            })
            addFileInfoResult.observe(this@FileMainDirectoryActivity, Observer<Boolean> {
                if (it) {
                    mViewModel.getDirectory(GetDirectoryReq(mParentDirectoryId))
                }
            })

            // Chooses how to open the file from its lowercased suffix. Image types go to the image
            // screen with a signed URL. Office types go to a web page viewer. Anything else is
            // downloaded and then opened. Example: suffix "PDF" becomes "pdf", which is neither an
            // image nor in supportTypesoffice_look, so it is downloaded.
            stsToken.observe(this@FileMainDirectoryActivity, Observer<StsTokenBean> {
                it?.let {
                    val suffix = mDirectoryFileBean.ossFileSuffix.toLowerCase()
                    if (suffix == "png" || suffix == "jpeg" || suffix == "jpg") {
                        //查看编辑图片
                        val imgUrl = OSSUtile.getStsurl(it, mDirectoryFileBean)
                        val encodeUrl = URLEncoder.encode(imgUrl)
                        ActivityHelper.start(
                                EditIconActivity::class.java,
                                mapOf("NAME" to mDirectoryFileBean.fileName, "URL" to imgUrl)
                        )
                    } else if (supportTypesoffice_look.contains(suffix)) {
                        //office
                        val imgUrl = OSSUtile.getStsurl(it, mDirectoryFileBean)
                        val encodeUrl = URLEncoder.encode(imgUrl)
                        // The signed URL is percent-encoded so it travels intact as the src query
                        // parameter of the web viewer.
                        val newUrl = "https://view.officeapps.live.com/op/view.aspx?src=${URLEncoder.encode(imgUrl)}"
                        ActivityHelper.start(
                                WebActivity::class.java,
                                mapOf("param_title" to mDirectoryFileBean.fileName, "param_url" to newUrl)
                        )
                    } else {
                        // Set before the background download starts; the failure, completion and
                        // done-progress callbacks each clear it on the UI thread.
                        mDownLoading.value = true
                        doAsync {
                            // Credentials come from the token; bucket, object key and local file
                            // name come from the tapped file.
                            OssDownLoadManager.getInstance().downLoad(
                                    it.accessKeyId,
                                    it.accessKeySecret,
                                    it.securityToken,
                                    mDirectoryFileBean.ossBucketName,
                                    mDirectoryFileBean.ossFileObjectKey,
                                    mDirectoryFileBean.fileName,
                                    object : OssDownLoadManager.DownLoadListener {
                                override fun onFailure(errorMsg: String?) {
                                    uiThread {
                                        mDownLoading.value = false
                                    }
                                }

                                override fun onComplete(path: String?) {
                                    uiThread {
                                        mDownLoading.value = false
                                        path?.let {
                                            // The path comes from the download manager, while
                                            // openFile still takes the suffix from
                                            // mDirectoryFileBean.
                                            openFile(path)
                                        }
                                    }
                                }

                                override fun onProgress(totalBytes: Long, remainingBytes: Long, done: Boolean) {
                                    uiThread {
                                        if (done) {
                                            mDownLoading.value = false
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            })

            // After a successful move, the add button and file list come back, move mode ends
            // visually and the view returns to the root.
            moveDir.observe(this@FileMainDirectoryActivity, Observer<Boolean> {
                if (it) {
                    ToastUtils.showShort("移动成功")
                    iv_add.visibility = View.VISIBLE
                    btn_move.visibility = View.GONE
                    files_rv.visibility = View.VISIBLE
                    backMain()
                }
            })

        }
    }

    /**
     * The entries are lowercase, since the suffix they are compared with is lowercased first.
     */
    var supportTypesoffice_look: List<String> = listOf(
            "xlsx", "xls", "doc",
            "docx", "ppt", "pptx"
    )

    /**
     * Request codes: 1025 system file picker, 512 videos, 256 images.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1025 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val docs = data.extras?.getParcelable<NormalFile>("ResultSystemPickFILE")
                    docs?.let {
                        // The limit is 1024 × 1024 × 1024 = 1,073,741,824 bytes. A larger file
                        // shows a toast and leaves onActivityResult without uploading.
                        if (it.size > 1024L * 1024 * 1024) {
                            ToastUtils.showShort("文件只能上传1G以内")
                            return
                        }
                        val path = it.path
                        val mimeType = it.mimeType
                        uploadFile(path, mimeType)
                    }
                }

            }
            512 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Each video is size-checked in turn. The return leaves the whole method, so
                    // videos before an oversized one are already uploading and later ones are
                    // skipped.
                    val videoList = data.getParcelableArrayListExtra<VideoFile>("ResultPickVideo")!!
                    videoList.let {
                        it.forEach { video ->
                            if (video.size > 1024L * 1024 * 1024) {
                                ToastUtils.showShort("文件只能上传1G以内")
                                return
                            }
                            val path = video.path
                            uploadFile(path, "application/mp4")
                        }
                    }
                }
            }
            256 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Images get no size check, and each is uploaded separately with the same
                    // fixed type string.
                    val imageList = data.getParcelableArrayListExtra<ImageFile>("ResultPickImage")!!
                    imageList.let {
                        it.forEach { image ->
                            val path = image.path
                            uploadFile(path, "application/jpg")
                        }
                    }
                }
            }
        }
    }

    //上传
    private fun uploadFile(localPath: String, fileType: String) {
        //进度框
        mUploading.value = true
        // The upload runs off the main thread, and every listener callback switches back with
        // uiThread before touching LiveData or the view model.
        doAsync {
            UploadCloudManager.upload(localPath, fileType, 0, object : UploadCloudManager.UploadListener {
                override fun onFailure(errorMsg: String?) {
                    uiThread {
                        //上传失败
                        mUploading.value = false
                        ToastUtils.showShort(R.string.uploading_fail)
                    }
                }

                // The file is registered under mParentDirectoryId as it is when the upload
                // finishes, so navigating away mid-upload changes which folder receives it. A null
                // bean registers nothing.
                override fun onComplete(bean: UploadCloudManager.UploadSuccessBean?, errorMsg: String?) {
                    uiThread {
                        mUploading.value = false
                        //提交信息上服务器
                        bean?.let {
                            mViewModel.addFileInfo(AddFileInfoReq(
                                    mParentDirectoryId, it.oldFileName, it.fileBucket, it.fileRelativePath
                            ))
                        }
                    }
                }

                override fun onProgress(totalBytes: Long, remainingBytes: Long, done: Boolean) {

                }
            })
        }
    }

    /**
     * Opens a local file in an external app. The MIME type is taken from mDirectoryFileBean's
     * suffix, not from the path.
     */
    fun openFile(path: String) {
        try {
            val suffix = mDirectoryFileBean.ossFileSuffix.toLowerCase()
            val intent = Intent(Intent.ACTION_VIEW)
            val data: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val file = File(path)
                data = FileProvider.getUriForFile(this, "com.jalmetra.filepicker.provider", file)

            } else {
                data = Uri.parse("file://$path")
            }
            // addFlags keeps the read grant set above, whereas assigning flags would replace it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(data, DocUtil.getMimeTypeFromFile(suffix))
            // The activity is started only when some app can handle the intent. Otherwise, and on
            // any exception, a toast says the file cannot be opened.
            if (FilePickerUtil.detectIntent(Utils.getApp(), intent)) {
                startActivity(intent)
            } else {
                ToastUtils.showShort(R.string.file_not_open)
            }
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.file_not_open)
        }
    }
}
