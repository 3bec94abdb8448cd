/*
 * Fetches the media cover list from the API, passing an empty JSON object and returning the list
 * produced by apiData().
 */
package com.solrirel.aclass.ui.main.discover.viewmodel

import com.google.gson.JsonObject
import com.solrirel.aclass.model.api.RetrofitClient
import com.solrirel.aclass.ui.main.discover.data.MediaCover

class MediaRepository {

    suspend fun mediaGetList(): List<MediaCover> {
            return RetrofitClient.apiService.mediaGetList(JsonObject()).apiData()
    }

}
