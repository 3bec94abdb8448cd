/*
 * Sends question-bank requests for directories and questions through the shared
 * RetrofitClient.apiService, one suspend call per operation, and keeps no state of its own. Most
 * methods pass the service result through apiData() to return a typed value, such as a directory
 * listing, a directory, a question or an Int. addQuestion and editQuestion return the service
 * result as it comes. Every method must be called from a coroutine or another suspend function.
 */
package com.solrirel.aclass.ui.cloud.exercises.data

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.exercises.AddQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.EditQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.ExercisesListReq
import com.solrirel.aclass.ui.cloud.exercises.ExercisesListResp
import com.solrirel.aclass.ui.cloud.exercises.MoveQuestionReq
import com.solrirel.aclass.ui.cloud.exercises.QuestionBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionDirBean
import com.solrirel.aclass.ui.cloud.exercises.QuestionIdReq
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryReq

class ExercisesListRepository {
    /**
     * Returns the directory listing that the request selects, unwrapped by apiData().
     */
    suspend fun getQuestionDirectory(request: ExercisesListReq): ExercisesListResp = RetrofitClient.apiService.getQuestionDirectory(request).apiData()

    suspend fun addQuestionDirectory(request: AddDirectoryReq): QuestionDirBean = RetrofitClient.apiService.addQuestionDirectory(request).apiData()//试题目录

    /**
     * There is no apiData() call and no declared type, so callers get the service's own return
     * type.
     */
    suspend fun addQuestion(request: AddQuestionReq) = RetrofitClient.apiService.addQuestion(request)

    /**
     * Like addQuestion, this returns the service result without apiData().
     */
    suspend fun editQuestion(request: EditQuestionReq) = RetrofitClient.apiService.editQuestion(request)

    suspend fun getQuestion(request: QuestionIdReq):QuestionBean = RetrofitClient.apiService.getQuestion(request).apiData()

    /**
     * The rename, delete and move methods below each return the Int that apiData() yields.
     */
    suspend fun renameQuestionDirectory(request: RenameDirectoryReq): Int = RetrofitClient.apiService.renameQuestionDirectory(request).apiData() //重命名

    suspend fun deleteQuestionDirectory(request: DeleteDirectoryReq): Int = RetrofitClient.apiService.deleteQuestionDirectory(request).apiData()

    suspend fun deleteQuestion(request: QuestionIdReq): Int = RetrofitClient.apiService.deleteQuestion(request).apiData()

    suspend fun moveQuestion(request: MoveQuestionReq):Int = RetrofitClient.apiService.moveQuestion(request).apiData()

    suspend fun moveQuestionDirectory(request: MoveDirectoryReq):Int = RetrofitClient.apiService.moveQuestionDirectory(request).apiData()

}
