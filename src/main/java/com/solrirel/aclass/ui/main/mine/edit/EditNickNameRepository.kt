/*
 * Forwards each request bean to the matching RetrofitClient.apiService call as a suspend function
 * and returns the result of apiData() on it.
 */
package com.solrirel.aclass.ui.main.mine.edit

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.model.requestBean.AddContactBean
import com.solrirel.aclass.model.requestBean.ResClassNickNameBean

class EditNickNameRepository{
    suspend fun setContactComment(AddContactBean: AddContactBean) =
            RetrofitClient.apiService.setContactComment(AddContactBean).apiData()

    suspend fun editClassMemberNickName(ResClassNickNameBean: ResClassNickNameBean) =
            RetrofitClient.apiService.editClassMemberNickName(ResClassNickNameBean).apiData()
}
