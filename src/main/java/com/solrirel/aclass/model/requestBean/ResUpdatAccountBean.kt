/*
 * Groups a lesson id, a current quantity and an array of user ids.
 */
package com.solrirel.aclass.model.requestBean

/**
 * The generated equals and hashCode compare currentUserList by array reference, not by its
 * contents.
 */
data class ResUpdatAccountBean(var lessonId: Int,
                               var currentQuantity: Int,
                               var currentUserList: Array<Int>)
