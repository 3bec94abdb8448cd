/*
 * Sends a ResAddClassBean through RetrofitClient's addClass call and returns the apiData result as
 * createResult.
 */
package com.solrirel.aclass.classroom.create

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResAddClassBean

class ClassCreateRepository {
    suspend fun addClass(requestbeen: ResAddClassBean): createResult {
        return RetrofitClient.apiService.addClass(requestbeen).apiData()
    }
}
