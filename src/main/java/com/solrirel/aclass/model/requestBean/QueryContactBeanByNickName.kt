/*
 * Has the same two mutable integers as QueryContactBean plus a mutable nickName string.
 */
package com.solrirel.aclass.model.requestBean

data class QueryContactBeanByNickName(var current:Int,var size: Int,var nickName: String) {
}
