/*
 * Fetches the advert list for a request through the shared Retrofit API service and returns the
 * data from apiData().
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.main.discover.data.AdvertBean
import com.solrirel.aclass.ui.main.discover.data.AdvertReq

class SplashRepository {
    suspend fun advert(req: AdvertReq): List<AdvertBean> {
        return RetrofitClient.apiService.advert(req).apiData()
    }
}
