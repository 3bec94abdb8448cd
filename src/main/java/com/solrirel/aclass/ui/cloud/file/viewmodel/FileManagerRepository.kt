/*
 * Exposes the cloud file-management endpoints as suspend functions, each passing its request
 * object to the shared RetrofitClient.apiService and returning whatever apiData() yields for that
 * call. The class holds no state and caches nothing, so every call goes through the service, and
 * callers must invoke these from a coroutine.
 */
package com.solrirel.aclass.ui.cloud.file.viewmodel

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.cloud.file.data.AddDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.AddFileInfoReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.DeleteDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.GetDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.MoveDirectoryReq
import com.solrirel.aclass.ui.cloud.file.data.NoParamReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryFileReq
import com.solrirel.aclass.ui.cloud.file.data.RenameDirectoryReq

class FileManagerRepository {
    /**
     * Return types are inferred from apiData(), so changing the service's response types changes
     * these signatures too.
     */
    suspend fun getCloudInfo(request: NoParamReq) =
        RetrofitClient.apiService.getCloudInfo(request)
            .apiData()

    suspend fun addDirectory(request: AddDirectoryReq) =
        RetrofitClient.apiService.addDirectory(request)
            .apiData()

    suspend fun moveDirectory(request: MoveDirectoryReq) =
        RetrofitClient.apiService.moveDirectory(request)
            .apiData()

    /**
     * Files are moved through their own endpoint and request type, separate from moveDirectory.
     */
    suspend fun moveDirectoryFile(request: MoveDirectoryFileReq) =
        RetrofitClient.apiService.moveDirectoryFile(request)
            .apiData()

    suspend fun getDirectory(request: GetDirectoryReq) =
        RetrofitClient.apiService.getDirectory(request)
            .apiData()

    suspend fun renameDirectory(request: RenameDirectoryReq) =
        RetrofitClient.apiService.renameDirectory(request)
            .apiData()

    suspend fun deleteDirectory(request: DeleteDirectoryReq) =
        RetrofitClient.apiService.deleteDirectory(request)
            .apiData()

    suspend fun renameDirectoryFile(request: RenameDirectoryFileReq) =
        RetrofitClient.apiService.renameDirectoryFile(request)
            .apiData()

    suspend fun deleteDirectoryFile(request: DeleteDirectoryFileReq) =
        RetrofitClient.apiService.deleteDirectoryFile(request)
            .apiData()

    suspend fun addFileInfo(request: AddFileInfoReq) =
        RetrofitClient.apiService.addFileInfo(request)
            .apiData()

    /**
     * Unlike the other methods, this one takes no argument and builds a fresh NoParamReq itself,
     * so callers cannot supply a request.
     */
    suspend fun getStsToken() = RetrofitClient.apiService.getStsToken(NoParamReq())
        .apiData()
}
