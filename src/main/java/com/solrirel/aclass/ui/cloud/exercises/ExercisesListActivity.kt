/*
 * Shows a folder tree of class exercise questions: the folders in the current directory go in one
 * list and its questions in another, with data loaded through ExercisesListViewModel.
 * mDirectoryStack records the path of visited folders, and mParentDirectoryId is always the folder
 * on top of it, so it is the one loaded, refreshed, added to and used as a move target. Each row
 * has a popup to rename, delete or move. Moving resets the view to the root, hides the question
 * list and shows a move button that sends the remembered source to whichever folder the user then
 * opens. LiveData observers refill both adapters, control the progress and refresh indicators, and
 * leave move mode when a move succeeds.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solrirel.aclass.R
import com.solrirel.aclass.base.BaseVmActivity
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.ui.cloud.exercises.adapter.ExerciseAdapter
import com.solrirel.aclass.ui.cloud.exercises.adapter.ExerciseDirectoryListAdapter
import com.solrirel.aclass.ui.cloud.exercises.viewmodel.ExercisesListViewModel
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.StackDirectory
import com.solrirel.aclass.ui.cloud.file.dialog.CreateNameDialog
import com.solrirel.aclass.ui.dialog.BottomWithCancelListDialog
import com.solrirel.aclass.ui.dialog.bean.SexBean
import com.solrirel.aclass.util.dpToPx

import java.util.Stack

/**
 * describe: 随堂习题列表
 */
class ExercisesListActivity : BaseVmActivity<ExercisesListViewModel>() {

    override fun viewModelClass(): Class<ExercisesListViewModel> = ExercisesListViewModel::class.java
    override fun layoutRes(): Int = R.layout.activity_exercises_list


    /**
     * Chooses which request the move button sends: a question move when true, a directory move
     * when false; set by the popup's move action.
     */
    var mIsMoveFile = false
    /**
     * For a directory move this is the directory being moved; for a question move it is the
     * directory that currently holds the question.
     */
    var mSelfDirectoryId = 0
    /**
     * Question id to move; read only when mIsMoveFile is true and not cleared after a move.
     */
    var mSelfDirectoryFileId = 0

    /**
     * Path of visited folders: the bottom entry is the root (id 0, pushed in initView and
     * backMain) and the top is the folder on screen, which onBackPressed relies on.
     */
    var mDirectoryStack = Stack<StackDirectory>()
    /**
     * Id of the folder on screen, 0 at the root; it is the parent for new folders and questions,
     * the move destination and the folder reloaded on refresh.
     */
    internal var mParentDirectoryId = 0

    private val mAdapter by lazy {
        ExerciseDirectoryListAdapter().apply {
            // Opening a folder makes it current, shows its name as the title and pushes it, so
            // back returns one level up.
            setOnItemClickListener { adapter, view, position ->
                val data = this.data[position] as QuestionDirBean
                mParentDirectoryId = data.directoryId
                findViewById<TextView>(R.id.tv_title).text = data.directoryName
                mDirectoryStack.push(StackDirectory(mParentDirectoryId, data.directoryName))
                updateDirectory(mParentDirectoryId)
            }
            // The row's option view opens the popup for a directory: fileId is 0 and isFile
            // defaults to false, so rename is shown and delete and move act on dirId.
            setOnItemChildClickListener { adapter, view, position ->
                showPopupWindow(
                    view,
                    (data[position] as QuestionDirBean).directoryId,
                    0,
                    (data[position] as QuestionDirBean).directoryName
                )
            }
            // 开启动画
            animationEnable = true
        }
    }

    private val mFileAdapter by lazy {
        ExerciseAdapter().apply {
            // Opening a question starts the detail screen with its questionId.
            setOnItemClickListener { adapter, view, position ->
                val data = this.data[position] as QuestionBean
                val intent = Intent(this@ExercisesListActivity, ExercisesDetailActivity::class.java)
                intent.putExtra("questionId", data.questionId)
                startActivity(intent)
            }
            // Passes isFile true and the question's own directoryId, so a later move can record
            // where the question came from.
            setOnItemChildClickListener { adapter, view, position ->
                showPopupWindow(
                    view,
                    (data[position] as QuestionBean).directoryId,
                    (data[position] as QuestionBean).questionId,
                    (data[position] as QuestionBean).title,
                    true
                )
            }
            // 开启动画
            animationEnable = true
        }
    }

    /**
     * Results are not returned here; they arrive through the directoryList and questionList
     * observers set up in observe.
     */
    internal fun updateDirectory(dirId: Int) {
        val req = ExercisesListReq(dirId)
        mViewModel.getQuestionDirectory(req)
    }

    /**
     * Pops the current level, then shows the new top. Example: the stack [root(0), A(5), B(9)]
     * pops B and loads 5 with title A; the stack [root] becomes empty and the activity finishes.
     */
    override fun onBackPressed() {
        if (mDirectoryStack.isNotEmpty()) mDirectoryStack.pop()
        if (mDirectoryStack.size > 0) {
            mParentDirectoryId = mDirectoryStack.peek().id
            findViewById<TextView>(R.id.tv_title).text = mDirectoryStack.peek().name
            updateDirectory(mParentDirectoryId)
        } else {
            finish()
        }
    }

    /**
     * Resets navigation to a single root entry, so the next back press finishes the activity;
     * called when a move starts and after a move succeeds.
     */
    private fun backMain() {
        mDirectoryStack.clear()
        mParentDirectoryId = 0
        findViewById<TextView>(R.id.tv_title).text = "随堂题库"
        mDirectoryStack.push(StackDirectory(mParentDirectoryId, "随堂题库"))
        updateDirectory(mParentDirectoryId)
    }

    /**
     * dirId is the folder itself for directories, or the containing folder for questions; fileId
     * means something only when isFile is true.
     */
    internal fun showPopupWindow(
        view: View,
        dirId: Int,
        fileId: Int,
        name: String,
        isFile: Boolean = false
    ) {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.layout_doc_options, null)
        // Fixed width of 80dp with height fitted to the content; the last argument makes the popup
        // focusable.
        val popWindow = PopupWindow(
            contentView,
            dpToPx(80f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val renameTv = contentView.findViewById<TextView>(R.id.ldo_rename_tv)
        val renameView = contentView.findViewById<View>(R.id.ldo_rename_view)
        val deleteTv = contentView.findViewById<TextView>(R.id.ldo_delete_tv)
        val moveTv = contentView.findViewById<TextView>(R.id.ldo_move_tv)
        // Rename is offered only for directories, and its divider view is hidden along with it.
        if (isFile) {
            renameTv.visibility = View.GONE
            renameView.visibility = View.GONE
        } else {
            renameTv.visibility = View.VISIBLE
            renameView.visibility = View.VISIBLE
        }
        renameTv.setOnClickListener {
            popWindow.dismiss()
            val dialog = CreateNameDialog()
            dialog.apply {
                addValues("content", name)
                addValues("title", "重命名")
                // Renames only when the dialog returns result code 1001 with non-null content,
                // otherwise the dialog is ignored.
                setFragmentResultCallback { requestCode, resultCode, data ->
                    if (resultCode == 1001 && data != null) {
                        val dirName = data.getStringExtra("content")
                        if (dirName != null) {
                            mViewModel.renameQuestionDirectory(RenameDirectoryReq(dirId, dirName))
                        }
                    }
                }
            }
            dialog.commitAddValues()
            dialog.showAllowingStateLoss(this)
        }
        // Deletes right away with no confirmation, by question id for questions or by directory id
        // for folders.
        deleteTv.setOnClickListener {
            popWindow.dismiss()
            if (isFile) {
                mViewModel.deleteQuestion(QuestionIdReq(fileId))
            } else {
                mViewModel.deleteQuestionDirectory(DeleteDirectoryReq(dirId))
            }
        }
        // Enters move mode: jumps to the root, swaps the add icon for the move button and hides
        // the question list, so only folders can be browsed as the destination.
        moveTv.setOnClickListener {
            popWindow.dismiss()
            backMain()
            findViewById<Button>(R.id.btn_move).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<RecyclerView>(R.id.files_rv).visibility = View.GONE
            if (isFile) {
                mSelfDirectoryId = dirId
                mSelfDirectoryFileId = fileId
                mIsMoveFile = true
            } else {
                mSelfDirectoryId = dirId
                mIsMoveFile = false
            }
        }
        // 设置好参数之后再show
        popWindow.showAsDropDown(view, 80, -20, Gravity.NO_GRAVITY)
    }

    override fun initView() {
        BarColor(R.color.theme_color)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = "随堂题库"
        // The root entry must be on the stack before any folder is opened, so that popping back to
        // it is possible.
        mDirectoryStack.push(StackDirectory(mParentDirectoryId, "随堂题库"))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).run {
            setColorSchemeResources(R.color.textColorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.bgColorPrimary)
            setOnRefreshListener {
                // Reloads the current folder with the second argument true, unlike every other
                // load here; the spinner is turned off through the refreshStatus observer.
                mViewModel.getQuestionDirectory(ExercisesListReq(mParentDirectoryId), true)
            }
        }
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            val list = ArrayList<SexBean>()
            list.add(SexBean("新建文件夹", false))
            list.add(SexBean("添加随堂题", false))
            BottomWithCancelListDialog.getDefault()
                .showBottomMenu(this, list, "操作",
                    object : BottomWithCancelListDialog.ListClickListener {
                        override fun onItemClick(which: Int, data: Any) {
                            // Menu index 0 creates a folder and index 1 adds a question, both
                            // inside the folder shown when the choice is made.
                            when (which) {
                                0 -> {
                                    val dialog = CreateNameDialog()
                                    dialog.apply {
                                        addValues("content", "新建文件夹")
                                        addValues("title", "新建文件夹")
                                        setFragmentResultCallback { requestCode, resultCode, data ->
                                            if (resultCode == 1001 && data != null) {
                                                val dirName = data.getStringExtra("content")
                                                if (dirName != null) {
                                                    //创建文件夹
                                                    mViewModel.addQuestionDirectory(
                                                        AddDirectoryReq(
                                                            mParentDirectoryId,
                                                            dirName
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    dialog.commitAddValues()
                                    dialog.showAllowingStateLoss(this@ExercisesListActivity)
                                }
                                1 -> {
                                    ActivityHelper.start(
                                        EditExercisesActivity::class.java,
                                        mapOf("directoryId" to mParentDirectoryId)
                                    )
                                }
                            }
                        }
                    })
        }
        findViewById<RecyclerView>(R.id.folder_rv).adapter = mAdapter
        findViewById<RecyclerView>(R.id.files_rv).adapter = mFileAdapter

        // Sends the stored source to the folder currently open. Example: question 12 in folder 3
        // with folder 7 open gives MoveQuestionReq(12, 3, 7); folder 4 moved into 7 gives
        // MoveDirectoryReq(4, 7).
        findViewById<Button>(R.id.btn_move).setOnClickListener {
            if (mIsMoveFile) {
                mViewModel.moveQuestion(
                    MoveQuestionReq(
                        mSelfDirectoryFileId,
                        mSelfDirectoryId,
                        mParentDirectoryId
                    )
                )
            } else {
                mViewModel.moveQuestionDirectory(
                    MoveDirectoryReq(
                        mSelfDirectoryId,
                        mParentDirectoryId
                    )
                )
            }
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.run {
            // First load happens here, for the root, since mParentDirectoryId is still 0.
            getQuestionDirectory(ExercisesListReq(mParentDirectoryId))
            directoryList.observe(this@ExercisesListActivity) {
                // Replaces the folder list wholesale; the question observer below does the same
                // but skips null values.
                mAdapter.setNewData(it.toMutableList())
            }
            questionList.observe(this@ExercisesListActivity) {
                it?.let {
                    mFileAdapter.setNewData(it.toMutableList())
                }
            }
            submitting.observe(this@ExercisesListActivity) {
                if (it) showProgressDialog(R.string.loading)
                else dismissProgressDialog()
            }
            // Any reload signal reloads the folder currently open, whatever the value.
            reload.observe(this@ExercisesListActivity) { getQuestionDirectory(ExercisesListReq(mParentDirectoryId)) }
            refreshStatus.observe(this@ExercisesListActivity) { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it }
            // Only a true value ends move mode and returns to the root; a false value leaves the
            // move button showing.
            moveDir.observe(this@ExercisesListActivity) {
                if (it) {
                    ToastUtils.showShort("移动成功")
                    findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_move).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.files_rv).visibility = View.VISIBLE
                    backMain()
                }
            }
        }
        // Reacts only to true, so posting false back on the same key resets the flag without
        // starting another reload here.
        LiveEventBus.get("exercise_list_changed", Boolean::class.java).observe(this, Observer {
            if (it) {
                mViewModel.getQuestionDirectory(ExercisesListReq(mParentDirectoryId))
                // 通知其他页面也刷新一下
                LiveEventBus.get("exercise_list_changed", Boolean::class.java).post(false)
            }
        })
    }
}
