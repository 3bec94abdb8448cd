/*
 * Runs background work in the view model's coroutine scope and sends each non-cancellation failure
 * through one shared handler. launch passes cancellation to an optional cancel callback. Other
 * exceptions go first to onError and then to the optional error callback. onError turns certain
 * API error codes into LiveData flags the UI observes, and turns network and parse failures into
 * toasts.
 */
package com.solrirel.aclass.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.R
import com.solrirel.aclass.ext.showToast
import com.solrirel.aclass.model.api.ApiException
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.main.discover.data.DoActivityReq
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * @Description viewModel 基类
 */
open class BaseViewModel : ViewModel() {
    /**
     * Set to true after an API error with code -5 has cleared the stored user info and cookies.
     */
    val loginStatusInvalid = MutableLiveData<Boolean>()
    val updateforce = MutableLiveData<Boolean>()


    /**
     * @param showErrorToast 是否默认Toast失败信息，默认为true
     */
    protected fun launch(
            block: suspend () -> Unit,
            error: (suspend (Exception) -> Unit)? = null,
            cancel: (suspend (Exception) -> Unit)? = null,
            showErrorToast: Boolean = true
    ): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Cancellation skips onError and the error callback. Other failures get the
                // default handling before the caller's own error callback runs.
                when (e) {
                    is CancellationException -> cancel?.invoke(e)
                    else -> {
                        onError(e, showErrorToast)
                        error?.invoke(e)
                    }
                }
            }
        }
    }

    protected fun <T> async(block: suspend () -> T): Deferred<T> {
        // Failures are stored in the Deferred and only reach launch's catch if the Deferred is
        // awaited inside a launch block.
        return viewModelScope.async { block() }
    }

    /**
     * 主动取消请求
     */
    protected fun cancelJob(job: Job?) {
        // Only a running job is cancelled. A null, finished or already cancelled job is left
        // untouched.
        if (job != null && job.isActive && !job.isCompleted && !job.isCancelled) {
            job.cancel()
        }
    }

    /**
     * 异常统一处理
     * @param showErrorToast 是否默认Toast异常信息
     */
    private fun onError(e: Exception?, showErrorToast: Boolean) {
        // For example, an ApiException with code -14 only raises updateforce and shows no toast.
        // Code -1 and any unlisted code show the exception message if toasts are allowed.
        when (e) {
            is ApiException -> when (e.code) {
                -5 -> {
                    //登录状态失效
                    UserInfoStore.clearUserInfo()
                    RetrofitClient.clearCookie()
                    // Setting value directly works here because viewModelScope dispatches on the
                    // main thread.
                    loginStatusInvalid.value = true
                }
                -1 -> {
                    if (showErrorToast) {
                        AclassApplication.instance!!.showToast(e.message)
                    }
                }
                -14 -> {
                    //更新app
                    updateforce.value = true
                }
                else -> {
                    if (showErrorToast) {
                        AclassApplication.instance!!.showToast(e.message)
                    }
                }
            }
            is ConnectException, is SocketTimeoutException, is UnknownHostException, is HttpException -> {
                if (showErrorToast) {
                    AclassApplication.instance!!.showToast(R.string.network_request_failed)
                }
            }
            is JsonParseException -> {
                if (showErrorToast) {
                    AclassApplication.instance!!.showToast(R.string.api_data_parse_error)
                }
            }
            else -> {
                // An unrecognized exception shows a toast only if it has a non-null message.
                if (showErrorToast) {
                    e?.message?.let { AclassApplication.instance!!.showToast(it) }
                }
            }
        }
    }

    fun doActivityReword(activityId:Int){
        // Passes an empty error callback, so a failure still gets onError's default toast or flags
        // but no extra handling.
        launch ({
            RetrofitClient.apiService.doActivity(DoActivityReq(activityId)).apiData()
        }, {})
    }
}
