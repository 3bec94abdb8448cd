/*
 * Wraps a single class name as request data for adding a class.
 */
package com.solrirel.aclass.model.requestBean

data class ResAddClassBean(
    var className:String
)
