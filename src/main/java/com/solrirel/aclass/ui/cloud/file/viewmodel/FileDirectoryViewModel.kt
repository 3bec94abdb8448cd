/*
 * Backs the cloud file-directory screens by wrapping each repository call in BaseViewModel.launch
 * and turning the outcome into LiveData that the UI observes. All operations share one
 * FileManagerRepository. Each mutating call sets submitting to true before launching and back to
 * false in both the success block and the second block, so a progress indicator follows the
 * request. Renames and deletes share operateDir and both moves share moveDir, so an observer of
 * those fields cannot tell which operation finished.
 */
package com.solrirel.aclass.ui.cloud.file.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrirel.aclass.base.BaseViewModel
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
import com.solrirel.aclass.ui.cloud.file.data.StsTokenBean

class FileDirectoryViewModel : BaseViewModel() {

    /**
     * Built on first use and then reused by every operation.
     */
    private val fileManagerRepository by lazy { FileManagerRepository() }

    /**
     * Only the add, rename, delete and move calls touch this; listing, addFileInfo and
     * getStsToken_2 leave it alone.
     */
    val submitting = MutableLiveData<Boolean>()
    val refreshStatus = MutableLiveData<Boolean>()
    val operateDir = MutableLiveData<Boolean>()
    val moveDir = MutableLiveData<Boolean>()
    val showNoData = MutableLiveData<Boolean>()
    val addFileInfoResult = MutableLiveData<Boolean>()
    val stsToken = MutableLiveData<StsTokenBean>()

    val directoryBean = MutableLiveData<DirectoryBean>()
    val directoryList = MutableLiveData<List<DirectoryBean>>()
    val directoryFilesList = MutableLiveData<List<DirectoryFileBean>>()

    /**
     * Publishes the created DirectoryBean rather than a status code; the second block only clears
     * submitting, so directoryBean keeps whatever value it had before.
     */
    fun addDirectory(bean: AddDirectoryReq) {
        submitting.value = true
        launch({
            val directory = fileManagerRepository.addDirectory(bean)
            submitting.value = false
            directoryBean.value = directory
        }, { submitting.value = false }, showErrorToast = true)
    }

    fun renameDirectory(bean: RenameDirectoryReq) {
        submitting.value = true
        launch({
            val code = fileManagerRepository.renameDirectory(bean)
            submitting.value = false
            // Only code 0 counts as success; any other code is published as false, the same value
            // the second block emits.
            operateDir.value = code == 0
        }, {
            submitting.value = false
            operateDir.value = false
        }, showErrorToast = true)
    }

    fun renameDirectoryFile(bean: RenameDirectoryFileReq) {
        submitting.value = true
        launch({
            val code = fileManagerRepository.renameDirectoryFile(bean)
            submitting.value = false
            operateDir.value = code == 0
        }, {
            submitting.value = false
            operateDir.value = false
        }, showErrorToast = true)
    }

    fun deleteDirectory(bean: DeleteDirectoryReq) {
        submitting.value = true
        launch({
            val code = fileManagerRepository.deleteDirectory(bean)
            submitting.value = false
            operateDir.value = code == 0
        }, {
            submitting.value = false
            operateDir.value = false
        }, showErrorToast = true)
    }

    fun deleteDirectoryFile(bean: DeleteDirectoryFileReq) {
        submitting.value = true
        launch({
            val code = fileManagerRepository.deleteDirectoryFile(bean)
            submitting.value = false
            operateDir.value = code == 0
        }, {
            submitting.value = false
            operateDir.value = false
        }, showErrorToast = true)
    }

    /**
     * isRefresh gates refreshStatus, so a plain load never starts or stops a pull-to-refresh
     * indicator.
     */
    fun getDirectory(bean: GetDirectoryReq, isRefresh: Boolean = false) {
        if (isRefresh) {
            refreshStatus.value = true
        }
        launch({
            val resp = fileManagerRepository.getDirectory(bean)
            // Both lists are posted as returned, including null, before showNoData is computed.
            directoryList.value = resp.directoryRecords
            directoryFilesList.value = resp.fileRecords
            if (isRefresh) {
                refreshStatus.value = false
            }
            // True only when both lists are non-null and empty; for example, an empty
            // directoryRecords with a null fileRecords gives false, so the empty view stays
            // hidden.
            showNoData.value =
                resp.directoryRecords?.isEmpty() == true && resp.fileRecords?.isEmpty() == true
        }, {
            // The second block clears only the refresh flag; directoryList, directoryFilesList and
            // showNoData keep their previous values.
            if (isRefresh) {
                refreshStatus.value = false
            }
        }, showErrorToast = true)
    }

    /**
     * Runs without setting submitting; the result is code 0 mapped to true, and the second block
     * publishes false.
     */
    fun addFileInfo(bean: AddFileInfoReq) {
        launch({
            val code = fileManagerRepository.addFileInfo(bean)
            addFileInfoResult.value = code == 0
        }, {
            addFileInfoResult.value = false
        }, showErrorToast = true)
    }

    /**
     * The second block is empty, so apart from the toast requested by showErrorToast, stsToken
     * keeps its last value and observers get no signal.
     */
    fun getStsToken_2() {
        launch({
            val bean = fileManagerRepository.getStsToken()
            stsToken.value = bean
        }, { }, showErrorToast = true)
    }

    /**
     * Same pattern as the rename and delete calls, but the result goes to moveDir, which
     * moveDirectoryFile shares.
     */
    fun moveDirectory(bean: MoveDirectoryReq) {
        submitting.value = true
        launch({
            val code = fileManagerRepository.moveDirectory(bean)
            submitting.value = false
            moveDir.value = code == 0
        }, {
            submitting.value = false
            moveDir.value = false
        }, showErrorToast = true)
    }

    fun moveDirectoryFile(bean: MoveDirectoryFileReq) {
        submitting.value = true
        launch({
            val code = fileManagerRepository.moveDirectoryFile(bean)
            submitting.value = false
            moveDir.value = code == 0
        }, {
            submitting.value = false
            moveDir.value = false
        }, showErrorToast = true)
    }
}
