package com.solrirel.aclass.ui.cloud.file.data

/**
 *
 * 用户资产和套餐信息
 *
 */
data class AccountInfo(
                       val list: List<GiftBean>,
                       val userAccountVO: UserAccountVO)
