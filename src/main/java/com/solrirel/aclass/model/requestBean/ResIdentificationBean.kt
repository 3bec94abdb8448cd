/*
 * Groups a real name, an id card number and three image URL strings into one mutable data object,
 * which gets a generated equals, copy and toString.
 */
package com.solrirel.aclass.model.requestBean

data class ResIdentificationBean(var realName: String
                                 , var idCardNumber: String
                                 , var frontUrl: String
                                 , var backUrl: String
                                 , var holdUrl: String)
