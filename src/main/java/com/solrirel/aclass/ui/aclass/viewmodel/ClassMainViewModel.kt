/*
 * Holds two Boolean LiveData flags, courseRefresh and workRefresh; nothing in this class sets
 * them.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrirel.aclass.base.BaseViewModel

class ClassMainViewModel : BaseViewModel() {
    val courseRefresh = MutableLiveData<Boolean>()
    val workRefresh = MutableLiveData<Boolean>()
}
