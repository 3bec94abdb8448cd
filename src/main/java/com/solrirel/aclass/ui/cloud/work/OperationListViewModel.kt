/*
 * Empty view model for the work list screen; it adds nothing to BaseViewModel.
 */
package com.solrirel.aclass.ui.cloud.work

import com.solrirel.aclass.base.BaseViewModel

class OperationListViewModel : BaseViewModel()
