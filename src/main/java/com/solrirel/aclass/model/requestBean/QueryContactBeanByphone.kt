/*
 * Wraps a single mutable mobilePhone string as a data-class value.
 */
package com.solrirel.aclass.model.requestBean

data class QueryContactBeanByphone(var mobilePhone: String) {
}
