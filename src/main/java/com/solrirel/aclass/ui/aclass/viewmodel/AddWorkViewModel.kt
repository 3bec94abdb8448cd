/*
 * Declares a view model with no members beyond those inherited from BaseViewModel.
 */
package com.solrirel.aclass.ui.aclass.viewmodel

import com.solrirel.aclass.base.BaseViewModel

class AddWorkViewModel : BaseViewModel() {
}
