/*
 * Wraps a list of Records values in one mutable data value.
 */
package com.solrirel.aclass.model.requestBean

data class ResqueryLessonRemarksBean(var list: List<Records>)
