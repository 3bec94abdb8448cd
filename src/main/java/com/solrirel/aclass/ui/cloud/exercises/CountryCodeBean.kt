package com.solrirel.aclass.ui.cloud.exercises

/**
 *  国家对象
 */
data class CountryCodeBean(
    var countryChnName: String,
    var countryEnName: String,
    var countryCode: String
)
