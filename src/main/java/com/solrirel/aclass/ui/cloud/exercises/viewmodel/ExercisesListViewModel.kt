/*
 * Runs the exercise-list operations for the UI and reports their results through LiveData. Each
 * public method sends its request through the repository inside the base class's launch and sets
 * fields that observers watch. Listing fills questionList and directoryList. Add, rename and
 * delete set submitting around the call and then set reload so observers fetch the list again. The
 * two move calls instead publish a pass or fail flag in moveDir. Assigning .value on LiveData must
 * happen on the main thread.
 */
package com.solrirel.aclass.ui.cloud.exercises.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel
import com.solrirel.aclass.ui.cloud.exercises.ExercisesListReq
import com.solrirel.aclass.ui.cloud.exercises.MoveQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.QuestionBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionDirBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionIdReq
import com.solrirel.aclass.ui.cloud.exercises.data.ExercisesListRepository
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryReq

class ExercisesListViewModel : BaseViewModel() {
    /**
     * Built on first use, so a view model that is never called creates no repository.
     */
    private val exercisesListRepository: ExercisesListRepository by lazy { ExercisesListRepository() }
    /**
     * True while a create, rename, delete or move request is running; every such method clears it
     * in both blocks it hands to launch.
     */
    val submitting = MutableLiveData<Boolean>()
    /**
     * Set to true after a successful add, rename or delete, as a signal to reload the listing.
     */
    val reload = MutableLiveData<Boolean>()
    /**
     * Only set to true when isRefresh is passed, but cleared by both blocks, so a pull-to-refresh
     * indicator cannot stay on.
     */
    val refreshStatus = MutableLiveData<Boolean>()
    val operateDir = MutableLiveData<Boolean>()
    val moveDir = MutableLiveData<Boolean>()
    val showNoData = MutableLiveData<Boolean>()
    var directoryList = MutableLiveData<List<QuestionDirBean>>()
    var questionList = MutableLiveData<List<QuestionBean>>()

    /**
     * One response fills both lists: questionRecords goes to questionList and directoryRecords
     * goes to directoryList.
     */
    fun getQuestionDirectory(bean: ExercisesListReq, isRefresh: Boolean = false) {
        if (isRefresh) refreshStatus.value = true
        launch({
            exercisesListRepository.getQuestionDirectory(bean).let {
                questionList.value = it.questionRecords
                directoryList.value = it.directoryRecords
                refreshStatus.value = false
            }
        }, {
            refreshStatus.value = false
        }, showErrorToast = true)
    }

    fun addQuestionDirectory(bean: AddDirectoryReq) {
        submitting.value = true
        launch({
            exercisesListRepository.addQuestionDirectory(bean).let {
                submitting.value = false
                reload.value = true
            }
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    fun renameQuestionDirectory(bean: RenameDirectoryReq) {
        submitting.value = true
        launch({
            exercisesListRepository.renameQuestionDirectory(bean).let {
                submitting.value = false
                reload.value = true
            }
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    fun deleteQuestion(bean: QuestionIdReq) {
        submitting.value = true
        launch({
            exercisesListRepository.deleteQuestion(bean).let {
                submitting.value = false
                reload.value = true
            }
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    fun deleteQuestionDirectory(bean: DeleteDirectoryReq) {
        submitting.value = true
        launch({
            exercisesListRepository.deleteQuestionDirectory(bean).let {
                submitting.value = false
                reload.value = true
            }
        }, {
            submitting.value = false
        }, showErrorToast = true)
    }

    /**
     * The repository returns an integer, and only 0 counts as success, so a result of 0 sets
     * moveDir to true and a result of 1 sets it to false.
     */
    fun moveQuestion(bean: MoveQuestionReq) {
        submitting.value = true
        launch({
            exercisesListRepository.moveQuestion(bean).let {
                submitting.value = false
                moveDir.value = it == 0
            }
        }, {
            // The second block also sets moveDir to false, so observers get an answer whether the
            // call ends in an error or in a non-zero code.
            submitting.value = false
            moveDir.value = false
        }, showErrorToast = true)
    }

    /**
     * Reports its outcome the same way as moveQuestion, with 0 meaning the directory was moved.
     */
    fun moveQuestionDirectory(bean: MoveDirectoryReq) {
        submitting.value = true
        launch({
            exercisesListRepository.moveQuestionDirectory(bean).let {
                submitting.value = false
                moveDir.value = it == 0
            }
        }, {
            submitting.value = false
            moveDir.value = false
        }, showErrorToast = true)
    }


}
