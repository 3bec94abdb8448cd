/*
 * Exposes interaction attributes and save outcomes to the UI as LiveData, running each repository
 * call through BaseViewModel's launch. Both actions set refreshStatus true before the call, then
 * false in whichever of the two blocks runs.
 */
package com.solrirel.aclass.ui.feedback

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel

class FeedBackViewModel : BaseViewModel() {
    private val repository: FeedBackRepository by lazy {
        FeedBackRepository()
    }
    var refreshStatus  = MutableLiveData<Boolean>()
    var interactAtrrResult = MutableLiveData<InteractAtrrResult>()
    var submitResult = MutableLiveData<Boolean>()

    fun queryInteractAtrr(){
        refreshStatus.value = true
        launch({
            val res = repository.queryInteractAtrr()
            interactAtrrResult.value = res
            refreshStatus.value = false
        },{
            refreshStatus.value = false
        })
    }

    fun saveInteract(request: SaveInteractReq){
        refreshStatus.value = true
        launch({
            val res = repository.saveInteract(request)
            // A returned code of 0 posts true, and any other value posts false.
            submitResult.value = res == 0
            refreshStatus.value = false
        },{
            refreshStatus.value = false
        })
    }
}
