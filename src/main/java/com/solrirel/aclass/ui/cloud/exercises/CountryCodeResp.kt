package com.solrirel.aclass.ui.cloud.exercises

/**
 * 获取国家信息列表 响应
 */
data class CountryCodeResp(
    var countryCode: List<CountryCodeBean>
)
