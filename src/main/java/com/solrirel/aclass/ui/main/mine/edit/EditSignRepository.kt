/*
 * Sends the edited class introduction to the shared Retrofit API service as a suspend call and
 * passes the result through apiData.
 */
package com.solrirel.aclass.ui.main.mine.edit

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.ResClassIntroductionBean

class EditSignRepository {


    /**
     * 编辑公开课程介绍信息
     */
    suspend fun editClassIntroduction(resClassIntroductionBean: ResClassIntroductionBean) =
        RetrofitClient.apiService.editClassIntroduction(resClassIntroductionBean).apiData()

}
